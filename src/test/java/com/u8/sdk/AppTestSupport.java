/*
 * The base class for the Robolectric tests. It clears singleton fields after each test, opens the
 * game screen the way the launch screen does, runs the main looper and reads logs. serve starts a
 * small HTTP server that records requests, and waitFor covers results that arrive from background
 * threads.
 */
package com.u8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qm.proxy.openapi.WDSdk;
import com.u8.sdk.utils.PermissionsChecker;
import com.u8.sdk.verify.VerifyApp;
import com.zalvavik.overseas9130.SDK9130;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: the game screen as the launch screen opens it, and the logs of the stand-ins. */
public abstract class AppTestSupport {

    /** The singletons outlive a test in Robolectric's sandbox; each test starts from a new app. */
    @After
    public void resetSingletons() {
        // Sets each class's static instance field, named as declared, to null so that the next
        // getInstance builds a new one.
        ReflectionHelpers.setStaticField(SDK9130.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WDSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(PermissionsChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(VerifyApp.class, "instanca", null);
    }

    protected static void grantAllPermissions() {
        // Grants PermissionsChecker.default_permission to the application before a screen checks
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.default_permission);
    }

    protected static U8UnityContext startGameScreen(int height) {
        // Height goes in as the launch screen's extra; 0 means no notch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), U8UnityContext.class).putExtra("Height", height);
        U8UnityContext activity = Robolectric.buildActivity(U8UnityContext.class, intent).setup().get();
        // Runs what onCreate posted to the main looper, such as runOnMainThread work, before
        // returning.
        idleMain();
        return activity;
    }

    protected static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls, running the main looper in between, until the condition holds or 15 s have passed. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            // Idles before each check, so main-thread work posted by background threads counts;
            // 150 rounds of 100 ms give the 15 s.
            idleMain();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        // Fails the test and names the condition that never held.
        Assert.fail("timed out waiting for " + what);
    }

    /** The messages of one log tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * A server on localhost that records each request as "METHOD uri body" and gives every one the
     * same answer; port 0 takes a free port.
     */
    protected static HttpServer serve(int port, final String answer, final List<String> requests) throws IOException {
        // Bound to the loopback address only; a backlog of 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // A POST to /verify with body a=1 is recorded as "POST /verify a=1"; a request
                // with no body ends with a space.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // -1 tells HttpServer there is no body, so an empty answer still completes.
                // Otherwise the length is fixed up front and exactly those bytes follow.
                exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                // Closing the exchange ends the response and frees the connection.
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** What the game received through UnityPlayer.UnitySendMessage. */
    protected static List<String> unityMessages() {
        // UnitySendMessage calls are read back from the UnityPlayer log tag, each as object,
        // method and text.
        return logs("UnityPlayer");
    }
}
