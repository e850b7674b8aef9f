package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.u8.sdk.activity.transparent;
import com.zalvavik.overseas9130.Channels9130;
import com.zalvavik.overseas9130.Pay9130;
import com.zalvavik.overseas9130.User9130;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class U8SDKTest extends AppTestSupport {

    @Test
    public void appStartOpensGameScreenWithNotchHeightAndPlugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.zalvavik.overseas9130.SdkApplication9130);
        transparent launcher = Robolectric.buildActivity(transparent.class).setup().get();
        idleMain();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(U8UnityContext.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Height", -1));

        Robolectric.buildActivity(U8UnityContext.class, next).setup();
        idleMain();
        assertTrue(unityMessages().contains("U8SDK_Callback OnCallbackData {\"Callback_type\":\"ViewNotch\",\"Height\":0}"));
        U8SDK sdk = U8SDK.getInstance();
        assertTrue(sdk.getUser() instanceof User9130);
        assertTrue(sdk.getPay() instanceof Pay9130);
        assertTrue(sdk.getChannelsAPI() instanceof Channels9130);
    }

    @Test
    public void oppoNotchBelowApi28IsReadFromSystemProperty() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        try {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 27);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
            org.robolectric.shadows.ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,0:1080,80");
            transparent launcher = Robolectric.buildActivity(transparent.class).setup().get();
            assertEquals(80, shadowOf(launcher).getNextStartedActivity().getIntExtra("Height", -1));
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
