/*
 * Runs the startup network work for WelcomeActivity on the network-IO executor. newDeviceUser
 * copies the bundled "phone.db" asset and then reports the device. Login performs automatic login
 * and answers with an AutoLoginEvent carrying only a success flag.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.AssetsDBHelp;

import de.greenrobot.event.EventBus;

public class WelecomeInterface {

    public static void newDeviceUser() {
        AppExecutors.runNetworkIO(() -> {
            // The copy and the device request run on the same background task, so the database
            // copy finishes before the request is sent.
            AssetsDBHelp.copyDB(MyApplication.appContext,"phone.db");
            ApplicationDto applicationDto = new ApplicationDto();
            // The ApplicationDto is sent as constructed, with no fields set here, and the response
            // is ignored.
            HttpUtils.getInstance().getService(CommonApiService.class).newDeviceUser(applicationDto);

        });
    }

    /**
     * Mirrors LoginInterface.Login, including the cache updates, but posts an AutoLoginEvent with
     * only a boolean and drops the server message.
     */
    public static void Login(String userName, String password) {
        AppExecutors.runNetworkIO(() -> {
            //自动登录
            DataResponse<LoginVO> loginVODataResponse = HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto(userName, password));
            if (loginVODataResponse.success()) {
                CacheUtils.setLoginData(loginVODataResponse.getData());
                CacheUtils.setUserNamePassword(userName, password);
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(true));
            } else {
                CacheUtils.setLoginData(new LoginVO());
                EventBus.getDefault().post(new AutoLoginEvent().setSuccess(false));
            }
        });
    }

}
