/*
 * Body for orderStatus that identifies an order by its orderNo string.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class OrderStatusDto extends BaseDto {

    public String orderNo;

    /**
     * This is the only constructor, so orderNo is fixed at creation.
     */
    public OrderStatusDto(String orderNo) {
        this.orderNo = orderNo;
    }
}
