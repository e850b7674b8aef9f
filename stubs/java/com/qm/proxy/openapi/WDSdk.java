/*
 * STAND-IN for the channel's SDK entry point (com.qm.proxy.openapi.WDSdk), a sign-in and billing
 * service that can't be had here. Only the members the channel plug-in calls. Every call is logged
 * under the tag "WDSdk" with what it was given. Results reach the registered callback on the main
 * thread, after the call returns: init -> 1, login -> 3 with a new guest account, logout -> 7,
 * pay -> 11 (unpaid), or 9 once a test's own call to setPaid(true) turned paid on.
 */
package com.qm.proxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qm.proxy.framework.bean.WDPayParam;
import com.qm.proxy.framework.bean.WDRoleParam;
import com.qm.proxy.framework.callback.LCWWResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class WDSdk {
    private static final String TAG = "WDSdk";
    private static WDSdk instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LCWWResultCallback resultCallback;
    private boolean paid = false;
    private int guestCount = 0;
    private String uid = "";

    public static synchronized WDSdk getInstance() {
        if (instance == null) {
            instance = new WDSdk();
        }
        return instance;
    }

    /** Hands a result to the registered callback on the main thread. A test may call it too. */
    public void answer(final int code, final JSONObject bundle) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "result " + code + " " + bundle);
                if (resultCallback != null) {
                    resultCallback.onResult(code, bundle);
                }
            }
        });
    }

    /** Only a test's own call turns paid on. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setResultCallback(LCWWResultCallback callback) {
        Log.d(TAG, "setResultCallback " + callback);
        resultCallback = callback;
    }

    public void init(Activity activity) {
        Log.d(TAG, "init " + activity);
        answer(1, new JSONObject());
    }

    public void login() {
        Log.d(TAG, "login");
        guestCount++;
        uid = "guest" + guestCount + "_" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("uid", uid);
            bundle.put("account", "guest_account_" + guestCount);
            bundle.put("token", UUID.randomUUID().toString());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        answer(3, bundle);
    }

    public void logout() {
        Log.d(TAG, "logout");
        uid = "";
        answer(7, new JSONObject());
    }

    public void pay(WDPayParam payParam) {
        Log.d(TAG, "pay " + payParam);
        if (!paid) {
            answer(11, new JSONObject());
            return;
        }
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("uid", uid);
            bundle.put("orderid", payParam.getOrderID());
            bundle.put("serverid", payParam.getServerId());
            bundle.put("roleid", payParam.getRoleId());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        answer(9, bundle);
    }

    public void goCustomerService() {
        Log.d(TAG, "goCustomerService");
    }

    public void gameServicesLog() {
        Log.d(TAG, "gameServicesLog");
    }

    public void createRole(WDRoleParam param) {
        Log.d(TAG, "createRole " + param);
    }

    public void roleUpLevel(WDRoleParam param) {
        Log.d(TAG, "roleUpLevel " + param);
    }

    public void reportFinishGuide(WDRoleParam param) {
        Log.d(TAG, "reportFinishGuide " + param);
    }

    public void getPermissonLog() {
        Log.d(TAG, "getPermissonLog");
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate " + savedInstanceState);
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState " + outState);
    }
}
