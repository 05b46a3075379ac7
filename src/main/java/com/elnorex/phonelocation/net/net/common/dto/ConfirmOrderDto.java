/*
 * Order confirmation request naming the product, pay type and phone. PayInterface.pay builds it on
 * the network thread, so the token is read there.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

public class ConfirmOrderDto extends BaseDto {
    public long productId;

    public PayTypeEnum payType;

    public String phone;

    public ConfirmOrderDto(long productId, PayTypeEnum payType, String phone) {
        this.productId = productId;
        this.payType = payType;
        this.phone = phone;
    }
}
