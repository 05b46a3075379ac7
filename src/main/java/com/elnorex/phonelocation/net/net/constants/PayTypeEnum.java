/*
 * Payment methods sent in ConfirmOrderDto; PayInterface maps ALIPAY_APP to Alipay and the other
 * value to WeChat.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum PayTypeEnum {
    ALIPAY_APP,
    WXPAY_APP
}
