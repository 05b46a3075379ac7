/*
 * Logs in on the network-IO executor, updates the login cache in CacheUtils, and posts a
 * LoginResponseBean whose head carries the outcome on the default EventBus. No code-900 TokenEvent
 * handling exists here.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;

import de.greenrobot.event.EventBus;

public class LoginInterface {
    public static void Login(String name, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> loginVODataResponse = HttpUtils
                    .getInstance()
                    .getService(CommonApiService.class)
                    .login(new RegisterUserDto(name, password));
            if (loginVODataResponse.success()) {
                // The login data and credentials are cached only on success. WelcomeActivity later
                // reads credentials back through CacheUtils.getUserPassword to decide whether to
                // log in automatically.
                CacheUtils.setLoginData(loginVODataResponse.getData());
                CacheUtils.setUserNamePassword(name, password);
                // Result code "0" marks success. The failure branch sets only a message, so
                // subscribers distinguish the outcomes by the result code.
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultCode("0")));
            } else {
                // On failure the cached login data is replaced with an empty LoginVO, so no data
                // from an earlier login remains; stored credentials are left untouched.
                CacheUtils.setLoginData(new LoginVO());
                EventBus.getDefault().post(new LoginResponseBean().setHead(new ResponseHeadBean().setResultMsg(loginVODataResponse.getMessage())));
            }
        });
    }
}
