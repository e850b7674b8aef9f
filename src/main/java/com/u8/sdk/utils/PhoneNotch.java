/*
 * Notch helpers. They read a vendor system property by reflection for the notch height on API 27,
 * check a vendor package feature for a notch, and send a height to the game as JSON through
 * U8SDK.onCallbackData.
 */
package com.u8.sdk.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.u8.sdk.U8SDK;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**刘海屏信息获取回调类
 */
 public class PhoneNotch {
    /**Android刘海屏高度获取方法（暂时仅支持OPPO手机）
     * @param context 上下文
     * @return 高度
     * */
    public static int getAndroidOViewNotch(Activity context){
        // Stays 0 on any other API level and on any failure, since every exception is caught.
        int height = 0;
        try {
            //Android 9.0以下OPPO获取方法
            if (Build.VERSION.SDK_INT == 27) {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class);
                String value = (String) method.invoke(null, "ro.oppo.screen.heteromorphism");
                Log.e(U8SDK.TAG,"Oppo刘海屏,value="+value);
                // Parses the text after the last comma; with no comma, lastIndexOf gives -1 and
                // the whole value is parsed.
                height = Integer.valueOf(value.substring(value.lastIndexOf(",") + 1, value.length()));
                Log.e(U8SDK.TAG,"Oppo刘海屏,height="+height);
            }
        }catch(Exception e) {
            Log.e(U8SDK.TAG,"getAndroidOViewNotch ERROR: " + e.toString());
        }
        return height;
    }
    /**Oppo手机刘海屏判断方法
     * @param context 上下文
     * @return 是否存在刘海屏
     */
    public static boolean getOppoViewNotch(Activity context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    /**设置回调信息给游戏方
     * */
    public static void Callback(int height){
        JSONObject jsonParam = new JSONObject();
        try {
            // For height 80 this sends {"Callback_type":"ViewNotch","Height":80}.
            jsonParam.put("Callback_type","ViewNotch");
            jsonParam.put("Height",height);
            U8SDK.getInstance().onCallbackData(jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
