// Stand-in for the Alipay SDK's PayTask (not served by any registry). This is a billing
// stand-in: no payment is ever made. payV2 always answers as if the user had cancelled
// (resultStatus "6001"), whatever the order.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String USER_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Always the user-cancelled result: resultStatus "6001", a memo saying so, empty result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", USER_CANCELLED);
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
