/*
 * Stand-in for the EasyPay payment SDK (com.xgr.easypay), which no registry serves. Billing is not
 * rebuilt here: every payment answers unpaid.
 */
package com.xgr.easypay;

import android.app.Activity;

import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;

public class EasyPay {
    public static void pay(AliPay payWay, Activity activity, AlipayInfoImpli payInfo, IPayCallback callback) {
        callback.failed();
    }
}
