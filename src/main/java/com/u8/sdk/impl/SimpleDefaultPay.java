/*
 * An IPay that reports every method name as supported and whose pay only logs a message, making no
 * payment.
 */
package com.u8.sdk.impl;

import android.util.Log;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;

public class SimpleDefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(PayParams payParams) {
        Log.e("debug","调用[支付接口]接口成功，PayParams中的参数，除了extension，其他的请都赋值，最后还需要经过打包工具来打出最终的渠道包");
    }
}
