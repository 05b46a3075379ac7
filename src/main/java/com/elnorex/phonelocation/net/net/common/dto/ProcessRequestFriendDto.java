/*
 * Body for processRequest: which pending friend request to answer, and whether to accept it.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class ProcessRequestFriendDto extends BaseDto {
    /**
     * The fields are public and also have chaining setters, so direct assignment and the setters
     * change the same values. An unset requestId is 0.
     */
    public long requestId;

    /**
     * Stays false when setAccept is never called.
     */
    public boolean accept;

    public long getRequestId() {
        return requestId;
    }

    public ProcessRequestFriendDto setRequestId(long requestId) {
        this.requestId = requestId;
        return this;
    }

    public boolean isAccept() {
        return accept;
    }

    public ProcessRequestFriendDto setAccept(boolean accept) {
        this.accept = accept;
        return this;
    }
}
