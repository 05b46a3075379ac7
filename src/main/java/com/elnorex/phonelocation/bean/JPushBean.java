/*
 * One friend request with its id, the requesting and requested user names, and its status; there
 * are getters only, so values are filled by deserialization.
 */
package com.elnorex.phonelocation.bean;

/**
 * 好友请求：推送消息和待处理请求列表都是这个结构。
 */
public class JPushBean {
    private long id;

    /**
     * 发起请求的用户
     */
    private String userName;

    /**
     * 被请求的用户
     */
    private String otherUserName;

    private FriendRequestStatusEnum requestStatus;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public FriendRequestStatusEnum getRequestStatus() {
        return requestStatus;
    }
}
