/*
 * Serves as the U8 user adapter. Its constructor starts the channel SDK by passing U8SDK's params
 * and fragment activity to SDK9130.InitSdkParam. Each user operation is forwarded to SDK9130, and
 * isSupportMethod answers from the supportedMethods list.
 */
package com.zalvavik.overseas9130;

import android.app.Activity;

import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.utils.Arrays;

public class User9130 extends U8UserAdapter {

    /**
     * Names that isSupportMethod reports as supported; a name missing from this list answers
     * false, even if a method of that name is overridden below.
     */
    private String[] supportedMethods = {
            "login",
            "submitExtraData",
            "exit",
            "switchLogin",
            "logout",
            "openActivity",
            "showAccountCenter",
    };

    public User9130(Activity ctx)
    {
        Util9130.Log("-->User9130:");
        //渠道sdk初始化
        SDK9130.getInstance().InitSdkParam(U8SDK.getInstance().getSDKParams(), U8SDK.getInstance().getFragmentActivity());
    }

    /**
     * Exit logs out of the channel account rather than closing the app.
     */
    @Override
    public void exit() {
        SDK9130.getInstance().ExitGame();
    }

    @Override
    public boolean isSupportMethod(String method)
    {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void login() {
        SDK9130.getInstance().login();
    }

    @Override
    public void logout() {
        SDK9130.getInstance().logout();
    }

    @Override
    public void openActivity(String funcName){
        SDK9130.getInstance().openActivity(funcName);
    }

    /**
     * Returns true whether or not a page appears, because SDK9130.showAccountCenter has an empty
     * body.
     */
    @Override
    public boolean showAccountCenter() {
        SDK9130.getInstance().showAccountCenter();
        return true;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        Util9130.Log("-->submitExtraData:"+userExtraData.toString());
        SDK9130.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void switchLogin() {
        SDK9130.getInstance().switchLogin();
    }

}
