/*
 * Takes the resultStatus and result entries from Alipay's synchronous result map; a null map
 * leaves both null.
 */
package com.elnorex.phonelocation.net;

import java.util.Map;

/**
 * 支付宝同步返回的结果
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
