/*
 * Shows a transparent layout, works out a top notch height, then starts U8UnityContext with that
 * height in the "Height" extra and finishes itself. From API 28 the height comes from the window's
 * DisplayCutout, read in a Runnable posted to the decor view. Below 28 it comes from
 * PhoneNotch.getAndroidOViewNotch only when PhoneNotch.getOppoViewNotch returns true, otherwise it
 * is 0. Both paths end in startGameActivity.
 */
package com.u8.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UnityContext;
import com.u8.sdk.utils.PhoneNotch;

public class transparent extends Activity {
        /**
         * Called when the activity is first created.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The layout id is looked up by name in the running package's resources at runtime,
            // not through a compiled R constant.
            int layoutId = getResources().getIdentifier("transparent", "layout", getPackageName());

            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(layoutId , null);

            // The Android framework requires requestWindowFeature to be called before
            // setContentView, otherwise it throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(contentView);
            Log.d(U8SDK.TAG,"启动透明窗口");
            // DisplayCutout exists only from API 28, so older devices take the PhoneNotch branch.
            if(Build.VERSION.SDK_INT>=28){//9.0
                getAndroidPViewNotch(this);
            }else{
                boolean isOppo =   PhoneNotch.getOppoViewNotch(this);
                int height = 0;
                if(isOppo) {
                    //Oppo
                    height = PhoneNotch.getAndroidOViewNotch(this);
                }
                startGameActivity(this,height);
            }

        }

        public static void getAndroidPViewNotch(final Activity context){
            // Only exceptions thrown while posting are caught here; anything thrown later inside
            // run() is not.
            try{
                if(Build.VERSION.SDK_INT>=28){
                    //刘海屏等异形屏，专属 9.0api
                    final View decorView = context.getWindow().getDecorView();
                    // Posting delays the read until the decor view is attached, since
                    // getRootWindowInsets can be null before that.
                    decorView.post(new Runnable(){

                        @TargetApi(28)
                        @Override
                        public void run() {
                            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                            if(displayCutout == null){
                                Log.e(U8SDK.TAG, "不是刘海屏");
                                startGameActivity(context, 0);
                            }else{
                                Log.e(U8SDK.TAG, "刘海屏");
                                // This is the pixel distance from the screen top to the safe area,
                                // so an 80 px notch is passed on as Height 80.
                                int topNotchHeight = displayCutout.getSafeInsetTop();
                                startGameActivity(context, topNotchHeight);
                                Log.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + topNotchHeight);
                            }
                        }

                    });

                }

            }catch (Exception e){
                Log.e(U8SDK.TAG, "getAndroidPViewNotch ERROR: "+e.toString());
            }

        }



    /**
        *  跳转到 U8UnityContext，并传入刘海高度
        */
        private static void startGameActivity(Activity context, int height) {
            try {
                Intent intent = new Intent(context, U8UnityContext.class);
                intent.putExtra("Height", height);
                context.startActivity(intent);
                // Finishing removes this blank screen from the back stack, so it is not returned
                // to.
                context.finish();
            } catch (Exception e) {
                // On failure the error is only printed and this activity stays open.
                e.printStackTrace();

            }

        }




}
