/*
 * Registration request with a name and password; BaseDto adds the token and package name on
 * construction.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class RegisterUserDto extends BaseDto {
    private String name;

    private String password;

    public RegisterUserDto(String name, String password) {
        this.name = name;
        this.password = password;
    }
}
