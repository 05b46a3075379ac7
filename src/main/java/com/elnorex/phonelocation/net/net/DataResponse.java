/*
 * ApiResponse that also carries a typed data payload, which is null when the server sends none.
 */
package com.elnorex.phonelocation.net.net;

public class DataResponse<T> extends ApiResponse {
    private T data;

    public T getData() {
        return data;
    }
}
