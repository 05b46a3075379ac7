/*
 * Order number with a paid flag; the class has no accessors.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class OrderVO {
    private String orderNo;

    private boolean paid;
}
