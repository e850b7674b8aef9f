/*
 * A single-method callback that receives the response as a String.
 */
package com.u8.sdk.utils;

/**
 * Receives the server's response from PostUtil.getPostRetsult.
 */
public interface PostUtilsListener {
    void onRet(String json);
}
