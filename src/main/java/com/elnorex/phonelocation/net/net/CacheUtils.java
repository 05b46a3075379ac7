/*
 * Stores the user name, password and login result in one private preferences file, and tells
 * whether a feature is usable. Login data is saved as JSON with the same date format HttpUtils
 * uses, so expiry times read back as written. getLoginData never returns null: with nothing stored
 * it returns an empty LoginVO, which lets BaseDto read a token safely.
 */
package com.elnorex.phonelocation.net.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;

import java.util.List;

/**
 * 账号、密码和登录信息的本地缓存，重启后仍在。
 */
public class CacheUtils {
    private static final String SP_NAME = "cache";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";
    private static final String LOGIN_DATA = "login_data";

    /**
     * Same date pattern as the Retrofit Gson, so a saved LoginVO round-trips the expireTime the
     * server sent.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat(HttpUtils.DATE_FORMAT).create();

    private static SharedPreferences sp() {
        // Looked up on every call; this depends on MyApplication.onCreate having set appContext.
        return MyApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static UserPassword getUserPassword() {
        // Missing entries come back as empty strings, never null.
        return new UserPassword(sp().getString(USER_NAME, ""), sp().getString(PASSWORD, ""));
    }

    public static void setUserNamePassword(String userName, String password) {
        sp().edit().putString(USER_NAME, userName).putString(PASSWORD, password).apply();
    }

    public static LoginVO getLoginData() {
        // Gson returns null for a null string, which is the case until login data is first stored.
        LoginVO loginVO = gson.fromJson(sp().getString(LOGIN_DATA, null), LoginVO.class);
        return loginVO == null ? new LoginVO() : loginVO;
    }

    public static void setLoginData(LoginVO loginVO) {
        sp().edit().putString(LOGIN_DATA, gson.toJson(loginVO)).apply();
    }

    /**
     * 用户拥有该功能且未过期时可用。
     */
    public static boolean canUse(FeatureEnum feature) {
        List<UserFeatureVO> userFeatures = getLoginData().getUserFeatures();
        if (userFeatures == null) {
            // No feature list at all means no feature is usable.
            return false;
        }
        // Returns true at the first entry for the feature with no expiry or with an expiry after
        // now. The comparison is strict: with an expiry of 10:00, a check at 9:59 gives true and a
        // check at exactly 10:00 gives false.
        for (UserFeatureVO userFeature : userFeatures) {
            if (userFeature.getFeature() == feature && (userFeature.getExpireTime() == null
                    || userFeature.getExpireTime().getTime() > System.currentTimeMillis())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Immutable pair returned by getUserPassword.
     */
    public static class UserPassword {
        private final String userName;
        private final String password;

        public UserPassword(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
