/*
 * Holds the SDK's process-wide state in one lazily created instance. The Application's
 * attachBaseContext step loads the params first. init, called by the game activity, then builds
 * the user, pay and channels plug-ins from class names in those params and starts the licence
 * check. Plug-ins and the game reach the shared objects through the getters, and results go back
 * to the game as UnitySendMessage calls on one callback object.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.u8.sdk.impl.SimpleDefaultPay;
import com.u8.sdk.verify.VerifyApp;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK layer's entry point: keeps the Application and the game activity, reads the params,
 * creates the plug-ins they name and hands results to the game.
 */
public class U8SDK {
    public static final String TAG = "U8SDK";
    private static final String PARAMS_FILE = "sdk_params.properties";
    private static final String CALLBACK_OBJECT = "U8SDK_Callback";

    /**
     * Created on the first getInstance and then kept for the life of the process.
     */
    private static U8SDK instance;

    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread whichever
     * thread posts them.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private FragmentActivity activity;
    private SDKParams sdkParams;
    /**
     * Starts as the empty adapter, so the activity's forwarding has a target before a plug-in sets
     * its own.
     */
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
    private U8UserAdapter user;
    private IPay pay;
    private IChannelsAPI channelsAPI;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    //Application初始化节点：读取参数
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        // If the asset can't be opened or read, the error is logged and the empty Properties still
        // become sdkParams. Every key then reads as null, no plug-in is created, and pay falls
        // back to SimpleDefaultPay.
        Properties properties = new Properties();
        try {
            InputStream in = base.getAssets().open(PARAMS_FILE);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "读取" + PARAMS_FILE + "失败: " + e.toString());
        }
        sdkParams = new SDKParams(properties);
    }

    public void onCreate() {
        Log.d(TAG, "onCreate Application");
    }

    public void onProxyCreate(Application application) {
        Log.d(TAG, "onProxyCreate Application");
    }

    public void onTerminate() {
        Log.d(TAG, "onTerminate Application");
    }

    /**
     * Keeps the game activity, creates the plug-ins named in the params and starts the licence
     * check off the main thread.
     */
    public void init(FragmentActivity activity) {
        // Stored before the plug-ins are built, because newPlugin passes this activity to their
        // constructors.
        this.activity = activity;
        // The cast sits outside newPlugin's catch, so a named class that isn't a U8UserAdapter
        // throws ClassCastException from init. A missing key or a failed constructor just leaves
        // user null.
        user = (U8UserAdapter) newPlugin("user_plugin");
        pay = (IPay) newPlugin("pay_plugin");
        // Only pay has a fallback; user and channelsAPI stay null when their key is absent.
        if (pay == null) {
            pay = new SimpleDefaultPay();
        }
        channelsAPI = (IChannelsAPI) newPlugin("channels_plugin");
        // Runs on a new thread so that init returns without waiting for the licence check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VerifyApp.getInstanca().postData(1);
            }
        }).start();
    }

    private Object newPlugin(String key) {
        String className = sdkParams.getString(key);
        if (className == null) {
            return null;
        }
        try {
            // The class needs a public constructor whose single parameter is declared as Activity;
            // getConstructor matches declared types exactly, so a constructor taking
            // FragmentActivity is not found. Any lookup or constructor failure is logged and gives
            // null.
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e(TAG, "插件" + className + "创建失败: " + e.toString());
            return null;
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns the same object as getFragmentActivity, typed as Activity; it is null before init.
     */
    public Activity getContext() {
        return activity;
    }

    public FragmentActivity getFragmentActivity() {
        return activity;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getAuthURL() {
        return sdkParams.getString("auth_url");
    }

    public U8UserAdapter getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public IChannelsAPI getChannelsAPI() {
        return channelsAPI;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void runOnMainThread(Runnable runnable) {
        // Always queued, even when called on the main thread, so the runnable runs after the
        // current message and not inside the caller.
        mainThreadHandler.post(runnable);
    }

    public void onLoginResult(String result) {
        // Each result goes to the game object U8SDK_Callback as a method name plus one string
        // argument.
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "OnLoginResult", result);
    }

    public void onSwitchLogin() {
        // Carries no payload, so an empty string is sent as the argument.
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "OnSwitchLogin", "");
    }

    public void onCallbackData(String data) {
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "OnCallbackData", data);
    }

    //游戏内登出按钮：弹出退出确认框
    public void onGamePopExitDialog() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Built inside the posted runnable so the dialog is made on the main thread, which
                // needs init to have set activity first. It can't be cancelled, so Back and
                // outside touches leave it open; only the two buttons close it, and the positive
                // one finishes the game activity.
                new AlertDialog.Builder(activity)
                        .setTitle("退出游戏")
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }
}
