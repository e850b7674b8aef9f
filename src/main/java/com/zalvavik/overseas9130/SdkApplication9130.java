/*
 * Ties process-level events to U8SDK as a subclass of WDApplication. attachBaseContext and
 * onCreate each set debug logging from the asset file and then call U8SDK. onTerminate notifies
 * U8SDK. Every override calls super first, so WDApplication's own setup runs before U8SDK's.
 */
package com.zalvavik.overseas9130;

import android.content.Context;

import com.qm.proxy.openapi.WDApplication;
import com.u8.sdk.U8SDK;

//使用时需在manifest的application标签中声明：
//    <application android:name="com.zalvavik.overseas9130.SdkApplication9130">
public class SdkApplication9130 extends WDApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs initDebug here as well as in onCreate, so the log lines written during
        // attachBaseContext follow the asset setting.
        Util9130.initDebug(this);
        Util9130.Log("onTerminate Application");
        U8SDK.getInstance().onAppAttachBaseContext(this, base);//SDK集成：Application初始化节点
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Util9130.initDebug(this);
        Util9130.Log("channel Application");
        U8SDK.getInstance().onCreate();//SDK集成：Application初始化节点
        U8SDK.getInstance().onProxyCreate(this);//SDK代理Application执行的节点
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Util9130.Log("onTerminate Application");
        U8SDK.getInstance().onTerminate();//SDK集成：Application退出节点
    }
}
