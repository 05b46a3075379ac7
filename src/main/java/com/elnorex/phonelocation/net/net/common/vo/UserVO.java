/*
 * User entry with a user name and a friendRemark, both read-only here.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class UserVO {
    private String userName;

    private String friendRemark;

    public String getUserName() {
        return userName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }
}
