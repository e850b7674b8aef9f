/*
 * Implements the channel-functions interface by forwarding OpenCustomerServicePage to the shared
 * SDK9130 instance. isSupportMethod reports only that one method name as supported.
 */
package com.zalvavik.overseas9130;

import android.app.Activity;

import com.u8.sdk.IChannelsAPI;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.utils.Arrays;

public class Channels9130 implements IChannelsAPI {
    private String[] supportedMethods = {
            "OpenCustomerServicePage",
    };

    public Channels9130(Activity ctx)
    {
    }

    @Override
    public void get3kChannelData() {
    }

    @Override
    public void OpenCustomerServicePage(UserExtraData userExtraData) {
        SDK9130.getInstance().OpenCustomerServicePage(userExtraData);
    }

    @Override
    public boolean isSupportMethod(String method)
    {
        Util9130.Log("isSupportMethod:OpenCustomerServicePage ===" + method);
        // Supported means present in supportedMethods; any other name, including get3kChannelData,
        // answers false.
        return Arrays.contain(supportedMethods, method);
    }
}
