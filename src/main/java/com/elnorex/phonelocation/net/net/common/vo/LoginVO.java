/*
 * Login result holding the user id, token, owned features with their expiry, and text config.
 * CacheUtils stores it as JSON and reads the token and features from it.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.util.List;
import java.util.Map;

public class LoginVO {
    private long userId;

    private String token;

    private List<UserFeatureVO> userFeatures;

    /**
     * 服务端下发的配置项，如 ischarge（是否收费）
     */
    private Map<String, String> config;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public List<UserFeatureVO> getUserFeatures() {
        return userFeatures;
    }

    public LoginVO setUserFeatures(List<UserFeatureVO> userFeatures) {
        this.userFeatures = userFeatures;
        return this;
    }

    public boolean getConfigBoolean(String key, boolean defaultValue) {
        // A missing map or key gives the default. Otherwise only "true", in any letter case,
        // counts as true, so "1" or "yes" read as false.
        if (config == null || config.get(key) == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(config.get(key));
    }
}
