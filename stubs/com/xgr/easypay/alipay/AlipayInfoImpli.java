/*
 * Stand-in for the EasyPay SDK's Alipay order info (see EasyPay): the pay string from the shop.
 */
package com.xgr.easypay.alipay;

public class AlipayInfoImpli {
    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
