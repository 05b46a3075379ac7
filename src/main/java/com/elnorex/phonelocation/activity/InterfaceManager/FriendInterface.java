/*
 * Each static method sends one CommonApiService call on the network-IO executor and reports the
 * outcome as an EventBus post instead of a return value, so callers must be registered for the
 * posted type. In every method a failing response with code 900 becomes a TokenEvent. The other
 * failures are handled differently in each method: processRequest and requestList post nothing,
 * friendList posts an empty PagedList, and requestFriend and isNotFriend post the raw ApiResponse.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.RequestListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

public class FriendInterface {


    /**
     * Posts nothing on success or on a non-900 failure, so a subscriber only ever hears about a
     * TokenEvent from this call.
     */
    public static void processRequest(ProcessRequestFriendDto processRequestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).processRequest(processRequestFriendDto);
                if (!response.success()) {
                    if (900 == response.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    }
                }
            }
        });
    }


    public static void friendList(FriendListDto dto) {
        AppExecutors.runNetworkIO(()-> {
            DataResponse<PagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).friendList(dto);
            if (response.success()) {
                // EventBus dispatches by runtime class and generics are erased, so any subscriber
                // for PagedList receives this, whatever element type it expects.
                EventBus.getDefault().post(response.getData());
            } else {
                if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                } else {
                    // A non-token failure still delivers a PagedList, so the same handler sees the
                    // failure as an empty page rather than waiting for a reply that never comes.
                    EventBus.getDefault().post(new PagedList<UserVO>());
                }
            }
        });
    }

    public static void requestFriend(RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).requestFriend(requestFriendDto);
                if (response.success()) {
                    // The success branch and the non-900 failure branch post the same ApiResponse
                    // type, so the subscriber must call success() itself to tell them apart.
                    EventBus.getDefault().post(response);
                } else {
                    if (900 == response.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(response);
                    }
                }
            }
        });
    }





    public static void requestList(FriendListDto dto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<PagedList<JPushBean>> response = HttpUtils.getInstance().getService(CommonApiService.class).request_list(dto);
                if (response.success()) {
                    PagedList<JPushBean> request_result = response.getData();
                    // Success with null data posts nothing at all.
                    if (request_result != null) {
                        // Packs the page content and total page count into one RequestListEvent,
                        // which lets subscribers page through requests without knowing PagedList.
                        RequestListEvent event = new RequestListEvent();
                        event.setjPushBeanList(request_result.getContent());
                        event.setTotalPage(request_result.getTotalPages());
                        EventBus.getDefault().post(event);
                    }
                } else if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                }
            }
        });
    }


    /**
     * Follows the same flow as requestFriend: the ApiResponse is posted either way, except that
     * code 900 produces a TokenEvent.
     */
    public static void isNotFriend(RequestFriendDto requestFriendDto) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).isNotFriend(requestFriendDto);
                if (response.success()) {
                    EventBus.getDefault().post(response);
                } else {
                    if (900 == response.getCode()) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        EventBus.getDefault().post(response);
                    }
                }
            }
        });
    }
}
