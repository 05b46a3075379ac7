/*
 * Lists the three states of a friend request, each carrying a display description. setDesc changes
 * the description on the shared enum constant, so the change is seen everywhere that constant is
 * used.
 */
package com.elnorex.phonelocation.bean;

public enum FriendRequestStatusEnum {
    PENDING("待处理"),
    ACCEPT("已接受"),
    DENIED("已拒绝");

    private String desc;

    FriendRequestStatusEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public FriendRequestStatusEnum setDesc(String desc) {
        this.desc = desc;
        return this;
    }

}
