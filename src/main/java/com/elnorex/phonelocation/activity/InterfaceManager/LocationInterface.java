/*
 * Wraps three location calls, each run on the network-IO executor. addLocation only logs its
 * result. lastLocation posts a LocationHistory on the default EventBus. updaeLocationTime sends
 * its request and discards the response. Only addLocation and lastLocation turn code 900 into a
 * TokenEvent.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import android.util.Log;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

public class LocationInterface {


    public static void addLocation(AddLocationDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).addLocation(dto);
                if (response.success()) {
                    // Success and non-token failure are only logged, and no event is posted, so
                    // callers get no feedback unless the token fails.
                    Log.d("addLocation", "addLocation = " + response.success());
                } else {
                    if (900 == response.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        Log.d("addLocation", "addLocation = " + response.success());
                    }
                }
            }
        });
    }

    public static void lastLocation(LastLocationDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<LocationHistory> response = HttpUtils.getInstance().getService(CommonApiService.class).lastLocation(dto);
                if (response.success()) {
                    // Subscribers receive a LocationHistory whether the call succeeds or fails for
                    // a non-token reason.
                    EventBus.getDefault().post(response.getData());
                } else {
                    if (900 == response.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        // The failure value is an empty LocationHistory, so a subscriber can only
                        // tell it apart from a real one by its contents.
                        EventBus.getDefault().post(new LocationHistory());
                    }
                }
            }
        });
    }

    //手动更新时间
    public static void updaeLocationTime(LastLocationDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The success() result is computed and thrown away, so this call never posts an
                // event, not even a TokenEvent on code 900.
                HttpUtils.getInstance().getService(CommonApiService.class).updateLocationTime(dto).success();
            }
        });
    }

}
