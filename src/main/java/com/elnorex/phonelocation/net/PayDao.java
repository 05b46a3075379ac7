/*
 * Singleton that starts payments through the Alipay or WeChat SDK and relays payment and location
 * outcomes to caller-supplied callbacks. The constructor registers the instance on EventBus, so a
 * posted PayResponseBean reaches onReceive on the main thread, and a posted LocationResponseBean
 * reaches onLocationQuery on a background thread. A successful pay response picks its channel from
 * the platform code through PayEnum and passes the order string to goAlipay or goWeiXinPay. Both
 * run on a shared cached thread pool and read the volatile activity, callback and api fields, so
 * the fluent setters must be called before a payment is triggered.
 */
package com.elnorex.phonelocation.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elnorex.phonelocation.bean.LocationResponseBean;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 支付类
 */
public class PayDao {
    private static PayDao payDao ;
    /**
     * Serves as the SDK context and as the target of runOnUiThread for every result, so it must be
     * set before either pay method runs; the worker threads dereference it directly.
     */
    private volatile Activity activity;
    private volatile  PayCallback payCallback;
    private volatile LocationCallback locationCallback;
    /**
     * Cached pool so each payment runs off the caller's thread; payV2 and the user-feature refresh
     * both block until they finish.
     */
    private final Executor executor = Executors.newCachedThreadPool();
    public PayDao setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
        return this;
    }
    /**
     * Either injected through setApi or created lazily inside goWeiXinPay and then reused by later
     * calls.
     */
    private volatile IWXAPI api;

    private PayDao() {
        // This registration is what lets onReceive and onLocationQuery receive posted response
        // beans; finalize undoes it.
        EventBus.getDefault().register(this);
    }
    public static PayDao getInstance(){

        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (payDao == null){
            synchronized (PayDao.class){
                if (payDao == null){
                    payDao = new PayDao();
                }
            }
        }

        return payDao;
    }

    /**
     * Setters return this so configuration chains, e.g.
     * getInstance().setActivity(a).setPayCallback(cb).setApi(api).
     */
    public PayDao setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public PayDao setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PayDao setApi(IWXAPI api) {
        this.api = api;
        return this;
    }


    public void locationAdd(String phone,String net, String address,String latitude,String longitude) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("net", net);
        params.put("address", address);
        params.put("latitude", latitude);
        params.put("longitude", longitude);

    }

    public void locationQuery(String phone ) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // Signals start to locationCallback; the matching onStop comes from onLocationQuery once a
        // LocationResponseBean is posted.
        onLocationGetStart();

    }
    //支付描述
    private String getPaydesc() {
        // Checks both apps by package name, e.g. Alipay installed and WeChat missing gives "有
        // 支付宝；无 微信。".
        StringBuffer sb = new StringBuffer();
        if (PublicUtil.checkApkExist("com.eg.android.AlipayGphone")) {
            sb.append("有 支付宝；");
        } else {
            sb.append("无 支付宝；");
        }

        if (PublicUtil.checkApkExist("com.tencent.mm")) {
            sb.append("有 微信。");
        } else {
            sb.append("无 微信。");
        }
        return sb.toString();
    }

    private void onPayStartGetPayInfo() {
        if (payCallback!=null) {
            payCallback.onPayStartGetPayInfo();
        }
    }


    private void onLocationGetStart() {
        if (locationCallback!=null) {
            locationCallback.onStart();
        }
    }


    private void onLocationGetStop() {
        if (locationCallback!=null) {
            locationCallback.onStop();
        }
    }
    private void onLocationQuerySuccess(LocationResponseBean.LocationInfo locationInfo) {
        if (locationCallback!=null) {
            locationCallback.onLocationQuerySuccess(locationInfo);
        }
    }

    /**
     * Runs on an EventBus background thread, so locationCallback methods are called off the main
     * thread. Stop is always sent first, then exactly one outcome: success for result code "0",
     * the head's code and message otherwise, or "-1" with a network message when the bean or its
     * head is null.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLocationQuery(LocationResponseBean responseBean){
        onLocationGetStop();
        if (responseBean!=null &&responseBean.getHead()!=null && "0".equals(responseBean.getHead().getResultCode())) {
            onLocationQuerySuccess(responseBean.getData());
        }else if (responseBean!=null &&responseBean.getHead()!=null){
            onLocationError(responseBean.getHead().getResultCode(),responseBean.getHead().getResultMsg());
        } else{
            onLocationError("-1","网络错误");
        }
    }
    /**
     * Delivered on the main thread. Stop is sent before the outcome; with result code "0" the
     * platform code selects the channel, "1000" for Alipay, "2000" for WeChat, and any other value
     * maps to UNKNOW and starts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onReceive(PayResponseBean responseBean){
        onPayStopGetPayInfo();
        if (responseBean!=null &&responseBean.getHead()!=null && "0".equals(responseBean.getHead().getResultCode())) {
            PayEnum payEnum = PayEnum.payEnumOf(responseBean.getData().getPayplatformno());
            switch (payEnum) {
                case WEIXINPAY:
                    goWeiXinPay(responseBean.getData().getPayorder());
                    break;
                case ALIPAY:
                    goAlipay(responseBean.getData().getPayorder());
                    break;
                case UNKNOW:
                    break;
            }
        }else if (responseBean!=null &&responseBean.getHead()!=null){
            onPayError(responseBean.getHead().getResultCode(),responseBean.getHead().getResultMsg());
        } else{

            onPayError("-1","网络错误");

        }
    }




    private void onPayStopGetPayInfo() {
        if (payCallback != null) {
            payCallback.onPayStopGetPayInfo();
        }
    }

    public void goAlipay(String orderInfo) {


            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, which is why this whole block runs
                    // on the pool thread.
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());
                    PayResult payResult = new PayResult( result);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功后刷新缓存的用户功能
                        DataResponse<List<UserFeatureVO>> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).userFeatures(new BaseDto());
                        // The cached login data is updated before the UI-thread callback, so by
                        // the time onPaySuccess fires the stored LoginVO already holds the
                        // refreshed feature list.
                        LoginVO loginVO = CacheUtils.getLoginData();
                        loginVO.setUserFeatures(dataResponse.getData());
                        CacheUtils.setLoginData(loginVO);
                    }
                    // Status handling is moved to the UI thread: 9000 reports success, 6001 and
                    // 6002 report onPayError with that status as the code, and any other status
                    // reports a failure with an empty code.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(resultStatus, "9000")) {
                                notifyPaySuccess();
                            } else if(TextUtils.equals(resultStatus, "6001")) {
                                // "6001"表示用户取消
                                onPayError(resultStatus, "用户取消");
                            } else if (TextUtils.equals(resultStatus, "6002")){
                                // "6002"表示网络连接出错
                                onPayError(resultStatus, "网络错误");
                            } else{
                                // 其他值判断为支付失败
                                notifyPayFail(resultInfo);
                            }
                        }
                    });
                }
            });


    }



    public void goWeiXinPay(String  content) {
Log.e("goWeiXinPay",""+content);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 将该app注册到微信
                if(api ==null){
                    // registerApp below is repeated on every call, whether the api was created
                    // here or supplied through setApi.
                    api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                }
                api.registerApp("YOUR_WECHAT_APP_ID");
                // An installed WeChat whose supported API level is below the SDK's pay minimum is
                // handled like a missing app: a toast is shown and no request is sent.
                boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                if (!isPaySupported) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "没有安装微信！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                try {
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject json = new JSONObject(content);
                        // A payload containing a retcode key is treated as an error reply rather
                        // than as an order.
                        if (!json.has("retcode")) {
                            PayReq req = new PayReq();
                            // Each PayReq field is copied from the same-named JSON key; optString
                            // gives an empty string for a missing key instead of throwing.
                            req.appId = json.optString("appId");
                            req.partnerId = json.optString("partnerId");
                            req.prepayId = json.optString("prepayId");
                            req.nonceStr = json.optString("nonceStr");
                            req.timeStamp = json.optString("timeStamp");
                            req.packageValue = json.optString("packageValue");
                            req.sign = json.optString("sign");
                            req.extData = PublicUtil.getAppName();
                            // Only a failed send is reported, and only by toast; this method never
                            // calls payCallback.
                            if(!api.sendReq(req)){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }else{
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "返回数据错误！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "服务器请求错误！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // JSON parse errors end here with a log line; no toast or callback follows.
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Start and stop bracket the order request; stop is sent from onReceive before any success or
     * error.
     */
    public interface PayCallback {

        void onPaySuccess();
        void onPayError(String errCode, String errmsg);
        void onPayStartGetPayInfo();
        void onPayStopGetPayInfo();
    }
    /**
     * onError receives only the message, because onLocationError drops the result code.
     */
    public interface LocationCallback {
        void onLocationQuerySuccess(LocationResponseBean.LocationInfo locationInfo);
        void onError(String errmsg);
        void onStart();
        void onStop();
    }

    public enum PayEnum {
        ALIPAY("1000","支付宝支付"),
        WEIXINPAY("2000","微信支付"),
        UNKNOW("9999","未知类型");

        private final String paycode;
        private final String payname;

         PayEnum( String paycode, String payname) {
            this.paycode = paycode;
            this.payname = payname;
        }

        public String getPaycode() {
            return paycode;
        }

        public String getPayname() {
            return payname;
        }

        /**
         * Linear search by code; a null or unmatched code yields UNKNOW, e.g. "2000" gives
         * WEIXINPAY and "3000" gives UNKNOW.
         */
        public static PayEnum payEnumOf(String paycode) {
            for(PayEnum payEnum : PayEnum.values()) {
                if(payEnum.getPaycode().equals(paycode)) {
                    return payEnum;
                }
            }
            return UNKNOW;
        }
    }

    /**
     * Used by both the EventBus path and the Alipay path; a no-op when payCallback is null.
     */
    public void onPayError(String resultCode,String resultMsg) {
        if (payCallback!=null) {
            payCallback.onPayError(resultCode, resultMsg);
        }
    }
    public void onLocationError(String resultCode,String resultMsg) {
        if (locationCallback!=null) {
            locationCallback.onError(resultMsg);
        }
    }
    private void notifyPayFail(final String error) {
        if (payCallback != null) {
            // Reports a failure with an empty code and a fixed failure message.
            payCallback.onPayError("", "支付失败");
        }
    }

    private void notifyPaySuccess() {
        if (payCallback != null) {
            payCallback.onPaySuccess();
        }
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Undoes the EventBus registration made in the constructor.
        EventBus.getDefault().unregister(this);
    }
}
