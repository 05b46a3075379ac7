/*
 * Generic, serializable envelope for server replies: a head with result code and message, a typed
 * data payload, an elapsed-time value and the request JSON. PayDao reads the head to choose
 * between success and error.
 */
package com.elnorex.phonelocation.net;

import java.io.Serializable;

import org.json.JSONObject;

public class ResponseBaseBean<T> implements Serializable {
    private ResponseHeadBean head;
    /**
     * Stays 0 unless setUseTime is called.
     */
    private long useTime = 0;
    private T data;

    public ResponseHeadBean getHead() {
        return head;
    }

    /**
     * Only this setter returns the bean for chaining; the other setters return void.
     */
    public ResponseBaseBean setHead(ResponseHeadBean head) {
        this.head = head;
        return this;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    private JSONObject requestData;

    public JSONObject getRequestData() {
        return requestData;
    }

    public void setRequestData(JSONObject requestData) {
        this.requestData = requestData;
    }

    @Override
    public String toString() {
        // The head's own toString is nested, so its code and message appear inline.
        return "ResponseBaseBean{" +
                "head=" + head +
                ", useTime=" + useTime +
                ", data=" + data +
                ", requestData='" + requestData + '\'' +
                '}';
    }
}
