/*
 * Drives the licence check that starting the game screen sets off. It runs against a server bound
 * to the port taken from the SDK's auth URL: either LicenceServer, which refuses every request, or
 * a recording server that answers a fixed word, or nothing at all. Each test starts the screen and
 * waits for an outcome (a shown dialog, the activity finishing or a log line), then inspects
 * VerifyApp's state, the dialog or the recorded request. Servers are stopped in finally blocks
 * because they hold that fixed port, which the next test must bind again.
 */
package com.u8.sdk.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.AppTestSupport;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UnityContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import licence.LicenceServer;

/** The licence check that the game screen starts, against servers on the port of auth_url. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAppTest extends AppTestSupport {
    private int authPort;

    @Before
    public void findAuthPort() throws Exception {
        grantAllPermissions();
        // Read before each test so the servers listen exactly where VerifyApp posts; a URL without
        // an explicit port would give -1 here.
        authPort = new URL(U8SDK.getInstance().getAuthURL()).getPort();
    }

    private static AlertDialog licenceDialog() {
        // Returns the first shown dialog titled 系统提示, or null if there is none; String.valueOf
        // turns a missing title into "null", so the comparison never throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if ("系统提示".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void refusalShowsDialogWhoseButtonFinishesTheGame() throws Exception {
        HttpServer server = LicenceServer.start(authPort);
        try {
            final U8UnityContext game = startGameScreen(0);
            waitFor("the licence dialog", new Callable<Boolean>() {
                public Boolean call() {
                    return licenceDialog() != null;
                }
            });
            // The dialog shows the server's answer word for word, and a refusal leaves getRet
            // false.
            assertEquals(LicenceServer.REFUSAL, shadowOf(licenceDialog()).getMessage().toString());
            assertFalse(VerifyApp.getInstanca().getRet());
            licenceDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click's effect is only seen after the main looper is idled.
            idleMain();
            assertTrue(game.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void exitAnswerFinishesTheGameAndTheFormIsSigned() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<String>();
        // A recording server on the auth port that answers "exit" to every post.
        HttpServer server = serve(authPort, "exit", requests);
        try {
            final U8UnityContext game = startGameScreen(0);
            waitFor("the game to finish", new Callable<Boolean>() {
                public Boolean call() {
                    return game.isFinishing();
                }
            });
            String request = requests.get(0);
            // The check posts a form to /u8server/user/VerifyApp; the loop only requires each of
            // the p, v, n, s and k fields to appear somewhere in the request, in any order.
            assertTrue(request.startsWith("POST /u8server/user/VerifyApp "));
            for (String field : new String[] {"p=com.lanvavio.android.resources", "v=1.0", "n=Lanvavio",
                    "s=com.lanvavio.android.resources", "k=d6c1774eddb8c0e74d6bdce84a1eda05"}) {
                assertTrue(request, request.contains(field));
            }
            // An "exit" answer finishes the game directly, without the licence dialog.
            assertEquals(null, licenceDialog());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withNoServerTheCheckRetriesThenStopsWithoutDialog() throws Exception {
        // With nothing bound to the auth port every post fails; the check logs each retry and
        // gives up with the ">4" line, showing no dialog.
        startGameScreen(0);
        waitFor("the retries to stop", new Callable<Boolean>() {
            public Boolean call() {
                return logs("ExampleStudio").contains("服务器无响应 >4 !");
            }
        });
        assertTrue(logs("ExampleStudio").contains("服务器未正确响应,重试:3"));
        assertEquals(null, licenceDialog());
    }

    @Test
    public void checkAnswersTheServersWordOrErrorOrNothingWithoutNetwork() throws Exception {
        U8UnityContext game = startGameScreen(0);
        // check returns its answer directly; with no server it gives "Result error!".
        assertEquals("Result error!", VerifyApp.getInstanca().check());
        HttpServer server = LicenceServer.start(authPort);
        try {
            // Against LicenceServer it returns the refusal text itself.
            assertEquals(LicenceServer.REFUSAL, VerifyApp.getInstanca().check());
        } finally {
            server.stop(0);
        }
        for (NetworkInfo network : ((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // Once every network is marked disconnected, check returns the empty string.
        assertEquals("", VerifyApp.getInstanca().check());
    }
}
