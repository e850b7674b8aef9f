/*
 * When run, reads the display cutout from the view's root window insets and, if there is one,
 * passes its top safe inset in pixels to PhoneNotch.Callback; otherwise it only logs.
 */
package com.u8.sdk.utils;

import android.annotation.TargetApi;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;

import com.u8.sdk.U8SDK;

/**
 * 刘海屏判断类
 */
class NotchCheckTask implements Runnable {
    private final View decorView;

    NotchCheckTask(View decorView) {
        this.decorView = decorView;
    }

    @TargetApi(28)
    @Override
    public void run() {
        // getRootWindowInsets returns null until the view is attached to a window.
        DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
        if (displayCutout == null) {
            Log.e(U8SDK.TAG,"不是刘海屏");
        } else {
            Log.e(U8SDK.TAG,"刘海屏");
            int height = displayCutout.getSafeInsetTop();
            PhoneNotch.Callback(height);
            Log.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + height);
        }
    }
}
