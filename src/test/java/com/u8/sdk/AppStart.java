/*
 * Runs the whole start-up path and prints everything it logs. It opens a local licence server on
 * the port of auth_url and follows the chain of started activities from the launch intent. It then
 * keeps the main looper running for a while before stopping the server.
 */
package com.u8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;

import licence.LicenceServer;

/**
 * The app's start under Robolectric, not part of the test run (README: the start command). Android's
 * part only: the manifest's Application, its launcher activity and each activity the app asks to
 * start, then the main looper for a few seconds, with the licence stand-in listening. Prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Entries logged before stream is set, such as those from the Application's start-up, are
        // printed here; later ones go straight to standard output.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        // The Application has already loaded the params, so the URL is known here. getPort returns
        // -1 when auth_url names no port.
        HttpServer licence = LicenceServer.start(new URL(U8SDK.getInstance().getAuthURL()).getPort());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each round builds the started activity, idles the looper and takes the next intent that
        // activity started. The loop ends when an activity starts none.
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Thirty rounds of 100 ms, about 3 s, let work posted from other threads, such as the
        // licence check's, run on the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stops at once, without waiting for open exchanges.
        licence.stop(0);
    }
}
