/*
 * Body for requestFriend and isNotFriend, naming the other user and carrying two remark strings.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class RequestFriendDto extends BaseDto {

    /**
     * Held apart from requestRemark. Each setter returns this, so a request is built in one chain,
     * and any remark left unset stays null.
     */
    private String friendRemark;

    /**
     * The other user's name, the same key that DeleteFriendDto and LastLocationDto use to pick a
     * user.
     */
    private String otherUserName;

    private String requestRemark;

    public String getFriendRemark() {
        return friendRemark;
    }

    public RequestFriendDto setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public RequestFriendDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public String getRequestRemark() {
        return requestRemark;
    }

    public RequestFriendDto setRequestRemark(String requestRemark) {
        this.requestRemark = requestRemark;
        return this;
    }
}
