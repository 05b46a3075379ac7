/*
 * Password change request with the old and new passwords, plus BaseDto's token and package name.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class ChangePasswordDto extends BaseDto {
    public String oldPassword;

    public String newPassword;
}
