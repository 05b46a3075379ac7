/*
 * Registers a phone and password on the network-IO executor and posts a RegisterResponseBean on
 * the default EventBus, or posts a TokenEvent when the failure code is 900.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;

import de.greenrobot.event.EventBus;

public class RegisterInterface {


    public static void loadRegister(String phone, String password) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).register(new RegisterUserDto(phone, password));
            if (response.success()) {
                // Result code "0" signals success, matching LoginInterface's convention.
                EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));
            } else {
                if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    // On a non-token failure the server message is carried in the head, and no
                    // result code is set.
                    EventBus.getDefault().post(new RegisterResponseBean().setHead(new ResponseHeadBean().setResultMsg(response.getMessage())));
                }
            }
        });
    }
}
