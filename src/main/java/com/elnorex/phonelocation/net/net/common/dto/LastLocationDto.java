/*
 * Body for lastLocation and updateLocationTime, naming the other user by otherUserName.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class LastLocationDto extends BaseDto {
    private String otherUserName;

    public String getOtherUserName() {
        return otherUserName;
    }

    /**
     * Returns this so it chains after construction. Left unset, the name stays null and is sent
     * that way.
     */
    public LastLocationDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }
}
