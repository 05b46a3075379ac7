/*
 * Parses the message extra of an incoming broadcast as JSON into a JPushBean and passes it to the
 * NoticeManager singleton, choosing the method by request status.
 */
package com.elnorex.phonelocation.util.jutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.JPushBean;

/**
 * 接收推送的好友请求消息（JPushBean 的 JSON）：新请求交给 onNoticeChanged，同意或拒绝的回执交给 onNoticeArrived
 */
public class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushBean bean = new Gson().fromJson(intent.getStringExtra(EXTRA_MESSAGE), JPushBean.class);
        // Gson returns null for a missing extra or empty text, so a broadcast without a message is
        // ignored.
        if (bean == null) {
            return;
        }
        // Every status other than PENDING, including a null status, goes to onNoticeArrived.
        if (bean.getRequestStatus() == FriendRequestStatusEnum.PENDING) {
            NoticeManager.getInstance().onNoticeChanged(bean);
        } else {
            NoticeManager.getInstance().onNoticeArrived(bean);
        }
    }
}
