/*
 * The pay plug-in's contract: pay starts an order, and isSupportMethod tells which named calls it
 * handles.
 */
package com.u8.sdk;

public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams payParams);
}
