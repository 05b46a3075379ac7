/*
 * Base of all requests. Its token and package name are read when each DTO is constructed, so login
 * data must be cached before a DTO is built.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.MyApplication;

/**
 * 每个请求都带上登录时拿到的 token 和应用包名，服务端据此识别调用者。
 */
public class BaseDto {
    protected String token = CacheUtils.getLoginData().getToken();

    protected String application = MyApplication.appContext.getPackageName();
}
