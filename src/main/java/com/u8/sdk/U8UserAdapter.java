/*
 * Default user plug-in behaviour: isSupportMethod and showAccountCenter answer false, and every
 * other call does nothing. The class is abstract though it has no abstract method, so only a
 * subclass can be created.
 */
package com.u8.sdk;

/**
 * Base of the user plug-in. Every method does nothing; the plug-in overrides what its channel
 * supports.
 */
public abstract class U8UserAdapter {
    public boolean isSupportMethod(String method) {
        return false;
    }

    public void login() {
    }

    public void switchLogin() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public boolean showAccountCenter() {
        return false;
    }

    public void submitExtraData(UserExtraData userExtraData) {
    }

    public void openActivity(String funcName) {
    }
}
