/*
 * Reports the outcome of a friend request as a message plus a success flag. The flag stays false
 * unless setSuccess(true) is called, and the setters return this for chaining.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class RequestFriendEvent {

    private String message;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public RequestFriendEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RequestFriendEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
