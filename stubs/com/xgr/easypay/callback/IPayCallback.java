/*
 * Stand-in for the EasyPay SDK's result callback (see EasyPay).
 */
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed();

    void cancel();
}
