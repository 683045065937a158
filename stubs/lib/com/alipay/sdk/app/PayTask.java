/*
 * Stand-in for com.alipay.sdk.app.PayTask. The served Alipay SDK cannot answer under Robolectric:
 * its answer depends on the clock and it calls Alipay's live gateways. No payment service is here,
 * so every payment answers unpaid; only a test's own call to setResultStatus changes that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers as Alipay's payV2 does: resultStatus, result and memo. "6001" is the status of a
     * payment that was not made.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "支付未完成");
        return result;
    }

    /**
     * For tests only: the status that the next payments answer.
     */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
