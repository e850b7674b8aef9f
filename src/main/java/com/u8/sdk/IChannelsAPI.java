/*
 * Calls a channels plug-in may offer; isSupportMethod tells the caller which of them it handles.
 */
package com.u8.sdk;

public interface IChannelsAPI {
    void get3kChannelData();

    void OpenCustomerServicePage(UserExtraData userExtraData);

    boolean isSupportMethod(String method);
}
