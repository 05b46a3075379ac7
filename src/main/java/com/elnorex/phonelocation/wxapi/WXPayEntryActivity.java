/*
 * Receives the WeChat SDK's payment callback and reacts to its outcome before closing. onCreate
 * and onNewIntent both pass the incoming intent to the IWXAPI, which calls back onResp with this
 * activity as handler. On success the user's feature list is fetched again on the network
 * executor, written into the cached login data, and a PayEvent is posted on the default EventBus.
 * A cancel or any other error only shows a short toast.
 */
package com.elnorex.phonelocation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The feature request is a blocking call, so it runs on the network executor.
                // finish has already been called by the time it completes, so the task does not
                // touch the activity.
                AppExecutors.runNetworkIO(() -> {
                    // 支付成功后刷新缓存的用户功能
                    DataResponse<List<UserFeatureVO>> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).userFeatures(new BaseDto());
                    LoginVO loginVO = CacheUtils.getLoginData();
                    // Only the feature list is replaced; the token and the rest of the cached
                    // login data are written back unchanged.
                    loginVO.setUserFeatures(dataResponse.getData());
                    CacheUtils.setLoginData(loginVO);
                    EventBus.getDefault().post(new PayEvent());
                });
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                T.showShort(this, "用户取消");
            } else {
                T.showShort(this, "支付失败");
            }
        }
        // finish runs after every response, including responses that are not payments, so the
        // screen closes once any result arrives.
        finish();
    }
}
