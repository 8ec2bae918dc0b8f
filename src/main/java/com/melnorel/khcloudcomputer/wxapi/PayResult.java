package com.melnorel.khcloudcomputer.wxapi;

import java.util.Map;

/**
 * Alipay's payV2 answer: resultStatus ("9000" paid, "6001" cancelled, ...), result and memo.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            switch (entry.getKey()) {
                case "resultStatus": resultStatus = value; break;
                case "result": result = value; break;
                case "memo": memo = value; break;
                default: break;
            }
        }
    }

    public String getResultStatus() {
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
