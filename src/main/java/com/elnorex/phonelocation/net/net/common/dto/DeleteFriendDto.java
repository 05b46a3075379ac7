/*
 * Request body for deleteFriend that names the friend to remove.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class DeleteFriendDto extends BaseDto {

    /**
     * 注册时的用户名
     */
    public String otherUserName;
}
