/*
 * Request body for newDeviceUser that carries one application string.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class ApplicationDto extends BaseDto {

    public ApplicationDto() {
    }

    /**
     * application is not declared here, so the constructor assigns the field inherited from
     * BaseDto.
     */
    public ApplicationDto(String application) {
        this.application = application;
    }
}
