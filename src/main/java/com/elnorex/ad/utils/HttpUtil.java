/*
 * Runs a blocking GET on the caller's thread through one shared OkHttp client and returns the body
 * text.
 */
package com.elnorex.ad.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GET 请求，返回应答体文本
     */
    public static String getHttp(String url) throws IOException {
        // Closing the response in try-with-resources frees its connection even when reading the
        // body throws.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
