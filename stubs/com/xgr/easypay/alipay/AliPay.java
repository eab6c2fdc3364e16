/*
 * Stand-in for the EasyPay SDK's Alipay way of paying (see EasyPay).
 */
package com.xgr.easypay.alipay;

public class AliPay {
}
