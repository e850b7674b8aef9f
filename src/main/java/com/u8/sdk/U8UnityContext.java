/*
 * Each lifecycle step first runs FragmentActivity's own step and then passes the same arguments to
 * the callback that U8SDK holds. onCreate runs init first, so the plug-ins exist before the
 * callback is looked up.
 */
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.u8.sdk.utils.PermissionsChecker;
import com.u8.sdk.utils.PhoneNotch;

/**
 * The game screen (Unity's view is not part of this project). It starts the SDK, hands the notch
 * height to the game, checks the permissions and forwards its lifecycle to the plug-in's callback.
 */
public class U8UnityContext extends FragmentActivity {

    /**
     * Looked up on every call rather than cached, so a callback that a plug-in sets during init,
     * or later, receives every following step.
     */
    private ActivityCallbackAdapter callback() {
        return U8SDK.getInstance().getActivityCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the callback call below, because init builds the plug-ins that may
        // replace the callback.
        U8SDK.getInstance().init(this);
        // The launch screen puts the notch height in the Height extra; when the extra is absent, 0
        // is reported.
        PhoneNotch.Callback(getIntent().getIntExtra("Height", 0));
        if (PermissionsChecker.getInstance().lacksPermissions()) {
            PermissionsChecker.getInstance().requestPermissions();
        }
        callback().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        callback().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        callback().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        callback().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        callback().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        callback().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        callback().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        callback().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        callback().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The callback runs before super here, because FragmentActivity's back handling may finish
        // the activity.
        callback().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission checker sees the results before the plug-in's callback does.
        PermissionsChecker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
