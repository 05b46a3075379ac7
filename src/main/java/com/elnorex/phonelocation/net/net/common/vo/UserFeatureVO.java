/*
 * Feature a user owns, with its expiry. CacheUtils.canUse compares the expiry with the current
 * time, and Gson parses it using the shared date format.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

import java.sql.Timestamp;

public class UserFeatureVO {
    private FeatureEnum feature;

    /**
     * 到期时间，为空表示永久有效
     */
    private Timestamp expireTime;

    public FeatureEnum getFeature() {
        return feature;
    }

    public Timestamp getExpireTime() {
        return expireTime;
    }
}
