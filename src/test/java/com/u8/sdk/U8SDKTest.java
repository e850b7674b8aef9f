/*
 * Checks the SDK layer end to end under Robolectric. It covers the launch screen handing the notch
 * height to the game screen, plug-in creation from the params, lifecycle forwarding, the
 * permission prompts, the default pay and the channel's debug switch. Each test starts with the
 * manifest's Application already created, so the params are loaded before any activity is built.
 * Outcomes are read from logs, shown dialogs and started intents.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.u8.sdk.activity.transparent;
import com.u8.sdk.impl.SimpleDefaultPay;
import com.zalvavik.overseas9130.Util9130;
import com.zalvavik.overseas9130.Channels9130;
import com.zalvavik.overseas9130.Pay9130;
import com.zalvavik.overseas9130.User9130;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class U8SDKTest extends AppTestSupport {

    @Test
    public void appStartOpensGameScreenWithNotchHeightAndPlugins() {
        // The manifest names the channel's Application class, so every test starts from it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.zalvavik.overseas9130.SdkApplication9130);
        transparent launcher = Robolectric.buildActivity(transparent.class).setup().get();
        idleMain();
        // The launch screen only hands over: it finishes and starts the game screen with the
        // height in an extra, 0 in this environment.
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(U8UnityContext.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Height", -1));

        Robolectric.buildActivity(U8UnityContext.class, next).setup();
        idleMain();
        // The game screen's onCreate reports the height as a ViewNotch OnCallbackData message with
        // JSON text.
        assertTrue(unityMessages().contains("U8SDK_Callback OnCallbackData {\"Callback_type\":\"ViewNotch\",\"Height\":0}"));
        U8SDK sdk = U8SDK.getInstance();
        // Each plug-in class comes from sdk_params.properties through newPlugin.
        assertTrue(sdk.getUser() instanceof User9130);
        assertTrue(sdk.getPay() instanceof Pay9130);
        assertTrue(sdk.getChannelsAPI() instanceof Channels9130);
    }

    @Test
    public void oppoNotchBelowApi28IsReadFromSystemProperty() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        try {
            // SDK_INT is static and shared across the sandbox, so it is forced to 27 to take the
            // pre-28 path and restored in finally.
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 27);
            // With the vendor's notch feature on, the height comes from this system property; the
            // expected result is 80.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
            ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,0:1080,80");
            transparent launcher = Robolectric.buildActivity(transparent.class).setup().get();
            assertEquals(80, shadowOf(launcher).getNextStartedActivity().getIntExtra("Height", -1));
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void lifecycleStepsReachChannelSdkThroughItsCallback() {
        ActivityController<U8UnityContext> game = Robolectric.buildActivity(U8UnityContext.class).setup();
        // setup has already run create, start and resume. These calls add pause, stop and destroy,
        // and each step must reach the channel's log through the callback.
        game.pause().stop().destroy();
        List<String> channel = logs("WDSdk");
        assertTrue(channel.containsAll(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy")));
    }

    @Test
    public void deniedPermissionIsAskedAgainUnlessDeniedForGoodAndGrantedIsNot() {
        U8UnityContext game = startGameScreen(0);
        // With nothing granted, the game screen first shows a notice; its positive button sends
        // the request with code 1.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMain();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, request.requestCode);

        int[] results = new int[request.requestedPermissions.length];
        // Only the first permission is denied; the other entries stay 0, which is
        // PERMISSION_GRANTED.
        results[0] = PackageManager.PERMISSION_DENIED;
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], true);
        game.onRequestPermissionsResult(1, request.requestedPermissions, results);
        idleMain();
        // Denied while the system would still show a rationale, so a second dialog appears.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // "Don't ask again", or a permission the system no longer grants: asking again is refused at once.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], false);
        // Denied with no rationale, so no further dialog appears.
        game.onRequestPermissionsResult(1, request.requestedPermissions, results);
        idleMain();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Everything is granted, so no further dialog appears and the count stays at 2.
        game.onRequestPermissionsResult(1, request.requestedPermissions, results);
        idleMain();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutPayPluginTheDefaultPayIsUsed() {
        U8UnityContext game = startGameScreen(0);
        Properties withoutPlugins = new Properties();
        // auth_url is copied so that only the plug-in keys go missing.
        withoutPlugins.setProperty("auth_url", U8SDK.getInstance().getAuthURL());
        ReflectionHelpers.setField(U8SDK.getInstance(), "sdkParams", new SDKParams(withoutPlugins));
        // init runs again on the same activity and, with no pay_plugin key, falls back to
        // SimpleDefaultPay.
        U8SDK.getInstance().init(game);
        assertTrue(U8SDK.getInstance().getPay() instanceof SimpleDefaultPay);
    }

    @Test
    public void channelLogsFollowJointDebugConfig() {
        assertTrue(Util9130.DEBUG);
        // DEBUG is static; the last call below sets it back to true, as the other tests found it.
        Util9130.DEBUG = false;
        // A context whose assets are the system's: no joint_debug.config there.
        Util9130.initDebug(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        });
        assertFalse(Util9130.DEBUG);
        // The app's own assets hold the config, which turns the logs on.
        Util9130.initDebug(RuntimeEnvironment.getApplication());
        assertTrue(Util9130.DEBUG);
    }
}
