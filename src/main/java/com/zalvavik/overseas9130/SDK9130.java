/*
 * Connects U8SDK calls to the WDSdk channel SDK. InitSdkParam stores spid and tpuid, then
 * InitChannelSDK starts WDSdk, forwards activity lifecycle events that U8SDK delivers, and
 * installs a single result callback. Login, logout, pay and role reports are outgoing WDSdk calls,
 * and their outcomes come back only through that callback as numeric codes. The callback drives
 * the shared state and the return path to U8SDK: code 1 marks init done, 2 retries init, 3 builds
 * the login result, 7 switches login, and 12 finishes the game activity. InitSdkParam has to run
 * before login, because the login result reads the stored spid and tpuid.
 */
package com.zalvavik.overseas9130;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.qm.proxy.framework.bean.WDPayParam;
import com.qm.proxy.framework.bean.WDRoleParam;
import com.qm.proxy.framework.callback.LCWWResultCallback;
import com.qm.proxy.openapi.WDSdk;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK9130 {
    /**
     * Created lazily by getInstance; User9130, Pay9130 and Channels9130 all reach the channel SDK
     * through this one object.
     */
    private static SDK9130 sInstance;//单例模式
    /**
     * Set only by result code 1, which arrives asynchronously; while it is false, each
     * InitSdkParam call runs InitChannelSDK again and re-registers both callbacks.
     */
    private boolean mIsInitSuccess = false;//初始化状态标志
    /**
     * Read from the SDK params in InitSdkParam and copied into the login JSON as "spid".
     */
    private String mSpid;//渠道包的id
    /**
     * Read in InitSdkParam and copied into the login JSON as "tpUid".
     */
    private String mTpuid;//渠道参数tpuid

    /**
     * WDSdk is initialised with the fragment activity held by U8SDK; a successful init is
     * confirmed only later, by code 1 in the result callback.
     */
    private void InitChannelSDK(FragmentActivity activity) {
        Util9130.Log("-->InitChannelSDK========> FragmentActivity: "+U8SDK.getInstance().getFragmentActivity());
       //开始初始化
        WDSdk.getInstance().init(U8SDK.getInstance().getFragmentActivity());
        //生命周期监听
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Util9130.Log("-->onActivityResult");
                WDSdk.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {
                Util9130.Log("-->onBackPressed");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Util9130.Log("-->onConfigurationChanged");
                WDSdk.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                Util9130.Log("-->onCreate");
                WDSdk.getInstance().onCreate(savedInstanceState);
            }

            @Override
            public void onDestroy() {
                Util9130.Log("-->onDestroy");
                WDSdk.getInstance().onDestroy();
            }

            @Override
            public void onNewIntent(Intent intent) {
                Util9130.Log("-->onNewIntent");
                WDSdk.getInstance().onNewIntent(intent);
            }

            @Override
            public void onPause() {
                Util9130.Log("-->onPause");
                WDSdk.getInstance().onPause();
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                Util9130.Log("-->onRequestPermissionsResult");
            }

            @Override
            public void onRestart() {
                Util9130.Log("-->onRestart");
                WDSdk.getInstance().onRestart();
            }

            @Override
            public void onResume() {
                Util9130.Log("-->onResume");
                WDSdk.getInstance().onResume();
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                Util9130.Log("-->onSaveInstanceState");
                WDSdk.getInstance().onSaveInstanceState(outState);
            }

            @Override
            public void onStart() {
                Util9130.Log("-->onStart");
                WDSdk.getInstance().onStart();
            }

            @Override
            public void onStop() {
                Util9130.Log("-->onStop");
                WDSdk.getInstance().onStop();
            }
        });
        //回调通知监听(init、login、logout、pay、bindInfo)
        WDSdk.getInstance().setResultCallback(new LCWWResultCallback() {
            @Override
            public void onResult(int code, JSONObject bundle) {
                // Codes 1, 2, 3, 7 and 12 change state or call out; every other listed code only
                // logs, and unlisted codes are ignored.
                switch(code) {
                    case 0:
                        Util9130.Log("动态闪屏播放成功！！！");
                        break;
                    case -1:
                        Util9130.Log("动态闪屏播放失败！！！");
                        break;
                    case 1:{
                        Log.d("初始化成功", bundle.toString());
                        mIsInitSuccess = true;
                        break;
                    }
                    case 2:
                        Util9130.Log("初始化失败,再次尝试初始");
                        // Each code 2 result starts one more init attempt with the same activity.
                        WDSdk.getInstance().init(U8SDK.getInstance().getFragmentActivity());
                        break;
                    case 3:{
                        Util9130.Log("登录成功:"+bundle.toString());
                        Util9130.Log("wd登录成功:"+bundle.toString());
                        // The result U8SDK receives uses uid for both open_id and username, empty
                        // token and attached strings, and the stored tpuid and spid; optString
                        // gives "" for a missing key, so uid "123" yields open_id and username
                        // "123".
                        String uid = bundle.optString("uid");
                        String account = bundle.optString("account");
                        String token = bundle.optString("token");
                        JSONObject json = new JSONObject();
                        try {
                            json.put("open_id", uid);
                            json.put("username", uid);
                            json.put("token", "");
                            json.put("attached", "");
                            json.put("tpUid",mTpuid);
                            json.put("spid",mSpid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        U8SDK.getInstance().onLoginResult(json.toString());
                        break;
                    }
                    case 4:
                        Util9130.Log("登录失败");
                        break;
                    case 7:
                        Util9130.Log("注销成功");
                        // ExitGame and switchLogin both call WDSdk logout, so a successful logout
                        // from either one reaches U8SDK as onSwitchLogin.
                        U8SDK.getInstance().onSwitchLogin();
                        break;
                    case 8: {
                        Util9130.Log("注销失败");
                        break;
                    }
                    case 9:
                        Util9130.Log("支付成功:"+bundle.toString());
                        break;
                    case 10:
                        Util9130.Log("已支付，等待确认");
                        break;
                    case 11:
                        Util9130.Log("支付失败");
                        break;
                    case 12:
                        Util9130.Log("游戏开发商处理游戏关闭游戏逻辑");
                        //游戏关闭时回调
                        U8SDK.getInstance().getContext().finish();
                        break;
                    case 15:
                        Util9130.Log("绑定账号成功:"+bundle.toString());
                        break;
                    case 16:
                        Util9130.Log("绑定账号失败");
                        break;
                    case 18:
                        Util9130.Log("支付取消");
                        break;
                }
            }
        });
        Util9130.Log("-->InitChannelSDK");
    }

    /**
     * Locking on the class makes the check and creation atomic, so concurrent first calls still
     * produce a single instance.
     */
    public static SDK9130 getInstance() {
        synchronized (SDK9130.class) {
            if (null  ==  sInstance) {
                sInstance = new SDK9130();
            }
            return sInstance;
        }
    }

    /**
     * Returns true when jsonstr parses as a JSON object; any exception during parsing returns
     * false.
     */
    private Boolean isJsonData(String jsonstr){
        try {
            new JSONObject(jsonstr);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //注销SDK
    public void ExitGame() {
        // Logs the player out of the channel account; the outcome arrives as code 7 or 8.
        WDSdk.getInstance().logout();
    }

    //读取渠道参数并初始化
    public void InitSdkParam(SDKParams sdkParams, FragmentActivity activity)
    {
        Util9130.Log("-->activity:"+activity);
        mSpid = sdkParams.getString("spid");
        Util9130.Log("-->InitSdkParam:"+mSpid);
        mTpuid = sdkParams.getString("tpuid");
        if (!mIsInitSuccess)
            InitChannelSDK(activity);
    }

    /**
     * Exceptions from the customer-service call are caught and logged, so they do not reach the
     * caller, and the final log line runs in either case.
     */
    public void OpenCustomerServicePage(UserExtraData data){
        try {
            WDSdk.getInstance().goCustomerService();
        }catch (Exception e){
            Util9130.Log("OpenCustomerServicePage出错:"+e.toString());
        }
        Util9130.Log("OpenCustomerServicePage: 执行了");
    }


    /**
     * Opens the channel login; the outcome arrives as code 3 or 4 in the result callback.
     */
    public void login() {
        Util9130.Log("-->login");
        WDSdk.getInstance().login();

    }

    //游戏内登出按钮回调
    public void logout() {
        Util9130.Log("-->exitSDK");
        U8SDK.getInstance().onGamePopExitDialog();
    }

    //自定义页面扩展
    public void openActivity(String funcName)
    {}

    //支付
    public void pay(PayParams payParams){
        Util9130.Log( "-->Pay");
        String price;
        // floatPrice wins when it is non-null and non-empty; for example "6.99" stays "6.99",
        // while a null or "" floatPrice with getPrice 6 gives "6".
        if (payParams.getFloatPrice() != null  &&  !"".equals(payParams.getFloatPrice()))
            price = payParams.getFloatPrice();
        else
            price = String.valueOf(payParams.getPrice());

        // Joins spid, payType and coinNum with "_@@_" and appends "hw"; for example spid 100,
        // payType 2 and coinNum 60 give "100_@@_2_@@_60_@@_hw".
        String extension = payParams.getSpid()+"_@@_"+payParams.getPayType()+"_@@_"+payParams.getCoinNum()+"_@@_hw";

        WDPayParam payParam = new WDPayParam();
        payParam.setExtension(extension);
        payParam.setProductId(payParams.getProductId());//商品id
        payParam.setProductName(payParams.getProductName());//对应商品名
        payParam.setRoleId(payParams.getRoleId());
        payParam.setRoleName(payParams.getRoleName());
        payParam.setServerId(payParams.getServerId());
        payParam.setServerName(payParams.getServerName());
        payParam.setOrderID(payParams.getOrderID());//订单
        payParam.setPrice(price);//金额

        // The payment outcome arrives as code 9, 10, 11 or 18 in the result callback.
        WDSdk.getInstance().pay(payParam);
    }

    public void showAccountCenter() {
    }

    /**
     * Each dataType is tested separately. param always gets the server id and name, but role id,
     * name and level are set only for type 4, so createRole (type 2) and reportFinishGuide (type
     * 20) receive only server fields. Types 1 and 21 call WDSdk without param, and the remaining
     * types only log.
     */
    public void submitExtraData(UserExtraData userExtraData) {
        int typeInt = userExtraData.getDataType();
        Util9130.Log( "-->submitExtraData");
        Util9130.Log("-->datatype:" + typeInt);
        WDRoleParam param = new WDRoleParam();
        Util9130.Log("-->getServerID:"+userExtraData.getServerID());
        param.setServerId(String.valueOf(userExtraData.getServerID()));//区服ID
        Util9130.Log("-->getServerName:"+userExtraData.getServerName());
        param.setServerName(userExtraData.getServerName());//区服名称
        if (typeInt == 1) {// 1、选择服务器上报
            Util9130.Log("-->选择服务器 ");
            WDSdk.getInstance().gameServicesLog();
        }
        if (typeInt == 2) {//2、创建角色，调用创建角色上报！
            Util9130.Log("-->创建角色 ");
            WDSdk.getInstance().createRole(param);
        }
        // Type 2 also reaches this branch, so creating a role also logs the role name.
        if (typeInt == 3 || typeInt == 2) {//3、角色进入
            Util9130.Log("-->登录角色 :" + userExtraData.getRoleName());
        }
        if (typeInt == 4) {//4、角色升级，调用角色升级上报！
            Util9130.Log("-->等级提升 Level：" + userExtraData.getRoleLevel());
            param.setRoleLevel(userExtraData.getRoleLevel());
            param.setRoleId(userExtraData.getRoleID());
            param.setRoleName(userExtraData.getRoleName());
            WDSdk.getInstance().roleUpLevel(param);//角色升级上报
        }
        if (typeInt == 7) {
            Util9130.Log("-->VIP 等级提升！ Level：" + userExtraData.getDataTypeValue());
        }
        if (typeInt == 5) {
            Util9130.Log("-->退出游戏 ");
        }
        if (typeInt == 12) {
            Util9130.Log("-->切换账号 ");
        }
        if (typeInt == 13) {
            Util9130.Log("-->切换角色 ");
        }
        if (typeInt == 11) {
            Util9130.Log("-->玩家事件 ");
        }
        if (typeInt == 20) {
            Util9130.Log("-->完成新手引导 ");
            WDSdk.getInstance().reportFinishGuide(param);
        }
        if (typeInt == 16) {
            Util9130.Log("-->打开web支付 ");
        }
        if (typeInt == 21) {
            Util9130.Log("-->打开 授权隐私授权书 ");
            WDSdk.getInstance().getPermissonLog();
        }
    }

    /**
     * Uses the same WDSdk logout as ExitGame; a successful result (code 7) then calls
     * U8SDK.onSwitchLogin.
     */
    public void switchLogin() {
        Util9130.Log( "-->switchLogin ");
        WDSdk.getInstance().logout();//注销登录
    }


}
