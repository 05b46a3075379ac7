/*
 * Fetches one page of location history on the network-IO executor and posts only the page's
 * content on the default EventBus, not the PagedList wrapper. Code 900 becomes a TokenEvent
 * instead.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import de.greenrobot.event.EventBus;

public class HistoryInterface {
    public static void history(QueryLocationHistoryDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<PagedList<LocationHistory>> response = HttpUtils.getInstance().getService(CommonApiService.class).history(dto);
                if (response.success()) {
                    // Only the content list is posted, so total-page information from the response
                    // is not passed on.
                    EventBus.getDefault().post(response.getData().getContent());
                } else {
                    if (900 == response.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        // On a non-token failure the content of a default-constructed PagedList is
                        // posted, so failure goes to the same subscriber as success.
                        EventBus.getDefault().post(new PagedList<LocationHistory>().getContent());
                    }
                }
            }
        });
    }

}
