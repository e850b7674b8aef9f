/*
 * STAND-IN for the channel SDK's result callback (com.qm.proxy.framework.callback): WDSdk hands
 * each result code, with its data, to it.
 */
package com.qm.proxy.framework.callback;

import org.json.JSONObject;

public interface LCWWResultCallback {
    void onResult(int code, JSONObject bundle);
}
