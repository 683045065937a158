package com.bratano.android.model;

import java.util.Map;

/**
 * The map returned by Alipay's PayTask.payV2. resultStatus "9000" means paid; result is the
 * signed reply and memo a readable note. Keys missing from the map leave the value null.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        for (String key : rawResult.keySet()) {
            if (key.equals("resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (key.equals("result")) {
                result = rawResult.get(key);
            } else if (key.equals("memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
