package com.u8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qm.proxy.openapi.WDSdk;
import com.u8.sdk.utils.PermissionsChecker;
import com.u8.sdk.verify.VerifyApp;
import com.zalvavik.overseas9130.SDK9130;

import org.junit.After;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: the game screen as the launch screen opens it, and the logs of the stand-ins. */
public abstract class AppTestSupport {

    /** The singletons outlive a test in Robolectric's sandbox; each test starts from a new app. */
    @After
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(U8SDK.class, "instance", null);
        ReflectionHelpers.setStaticField(SDK9130.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WDSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(PermissionsChecker.class, "instance", null);
        ReflectionHelpers.setStaticField(VerifyApp.class, "instanca", null);
    }

    protected static void grantAllPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.default_permission);
    }

    protected static U8UnityContext startGameScreen(int height) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), U8UnityContext.class).putExtra("Height", height);
        U8UnityContext activity = Robolectric.buildActivity(U8UnityContext.class, intent).setup().get();
        idleMain();
        return activity;
    }

    protected static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls, running the main looper in between, until the condition holds or 15 s have passed. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            idleMain();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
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

    /** What the game received through UnityPlayer.UnitySendMessage. */
    protected static List<String> unityMessages() {
        return logs("UnityPlayer");
    }
}
