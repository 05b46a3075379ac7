/*
 * One feature a product grants, with an optional amount limit described in text and an optional
 * time limit given as a length and unit, such as 3 with MONTH. limitAmount and limitExpireTime say
 * whether each limit applies.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.ExpireUnitEnum;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

public class ProductFeatureVO {
    private FeatureEnum feature;

    private boolean limitAmount;

    private String amountDesc;

    private boolean limitExpireTime;

    private int expireLength;

    private ExpireUnitEnum expireUnit;

    public FeatureEnum getFeature() {
        return feature;
    }

    public boolean isLimitAmount() {
        return limitAmount;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public boolean isLimitExpireTime() {
        return limitExpireTime;
    }

    public int getExpireLength() {
        return expireLength;
    }

    public ExpireUnitEnum getExpireUnit() {
        return expireUnit;
    }
}
