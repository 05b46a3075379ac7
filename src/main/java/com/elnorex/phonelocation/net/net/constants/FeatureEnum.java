/*
 * Features a user can own or buy; LOCATION is the only value, with its display text.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum FeatureEnum {
    LOCATION("手机定位");

    private final String desc;

    FeatureEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
