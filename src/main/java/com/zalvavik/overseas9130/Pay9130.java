/*
 * Routes payment requests to SDK9130.pay and reports every method name as supported.
 */
package com.zalvavik.overseas9130;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;

public class Pay9130 implements IPay {
    public Pay9130(Activity ctx)
    {
    }

    @Override
    public void pay(PayParams payParams) {
        SDK9130.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String method)
    {
        return true;
    }
}
