/*
 * Bus event telling whether an automatic login succeeded; its setter returns the event, so it can
 * be built and posted in one expression.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class AutoLoginEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public AutoLoginEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
