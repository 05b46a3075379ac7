/*
 * Order confirmation result; only payOrder has a getter, while orderNo has none.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class ConfirmOrderVO {
    private String orderNo;

    /**
     * 交给支付平台的订单信息：支付宝为订单串，微信为 JSON
     */
    private String payOrder;

    public String getPayOrder() {
        return payOrder;
    }
}
