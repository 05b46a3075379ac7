/*
 * Common server reply with a code and a message; success() is true only for code 0, so the -1 that
 * HttpUtils builds reads as a failure.
 */
package com.elnorex.phonelocation.net.net;

/**
 * 服务端的统一应答：code 为 0 表示成功。
 */
public class ApiResponse {
    private int code;

    private String message;

    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
