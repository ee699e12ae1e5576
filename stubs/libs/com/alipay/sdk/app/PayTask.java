// Billing stand-in for the Alipay SDK's PayTask (not served here): it reaches no payment service and always
// answers UNPAID, as a user who cancelled: {resultStatus: "6001", result: "", memo: a short note}.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成：用户取消");
        return result;
    }
}
