/*
 * Runs payment requests on the single network thread and reports their results through the
 * EventBus. getProductList posts the product list, or an empty list on failure. pay confirms an
 * order and posts a PayResponseBean whose head holds code "0" and whose data names the pay
 * platform and order string on success. Server code 900 also posts a TokenEvent, so subscribers
 * can return the user to login.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import android.app.Activity;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.PayResponseBean;
import com.elnorex.phonelocation.net.ResponseHeadBean;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.ConfirmOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.ProductListDto;
import com.elnorex.phonelocation.net.net.common.vo.ConfirmOrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayInterface {

    public static void getProductList() {
        // The service call blocks until the reply arrives, because HttpUtils' adapter executes it
        // at once; failures come back as a response with code -1 instead of an exception.
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<ProductVO>> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .productList(new ProductListDto(FeatureEnum.LOCATION));
            if (response.success()) {
                EventBus.getDefault().post(response.getData());
            } else {
                if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                }
                // An empty list is posted on failure too, so List subscribers still receive a
                // reply.
                EventBus.getDefault().post(new ArrayList<ProductVO>());
            }
        });
    }

    /**
     * 确认订单，再由 PayDao 调起所选的支付平台
     */
    public static void pay(Activity activity, ProductVO product, PayTypeEnum payType, String phone) {
        // The activity is handed to PayDao on the caller's thread before the request is queued.
        PayDao.getInstance().setActivity(activity);
        AppExecutors.runNetworkIO(() -> {
            DataResponse<ConfirmOrderVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .confirmOrder(new ConfirmOrderDto(product.getId(), payType, phone));
            PayResponseBean responseBean = new PayResponseBean();
            if (response.success()) {
                // Any type other than ALIPAY_APP maps to WEIXINPAY; among the two enum values,
                // that can only be WXPAY_APP.
                PayDao.PayEnum payEnum = payType == PayTypeEnum.ALIPAY_APP ? PayDao.PayEnum.ALIPAY : PayDao.PayEnum.WEIXINPAY;
                responseBean.setData(responseBean.new PayInfo()
                        .setPayplatformno(payEnum.getPaycode())
                        .setPayorder(response.getData().getPayOrder()));
                // Result code "0" marks success, matching ApiResponse, where code 0 means success.
                responseBean.setHead(new ResponseHeadBean().setResultCode("0"));
            } else {
                if (900 == response.getCode()) {
                    EventBus.getDefault().post(new TokenEvent());
                }
                // The server code and message are copied as text; a network failure, for example,
                // gives code "-1" with the message built in HttpUtils.
                responseBean.setHead(new ResponseHeadBean().setResultCode(String.valueOf(response.getCode()))
                        .setResultMsg(response.getMessage()));
            }
            EventBus.getDefault().post(responseBean);
        });
    }
}
