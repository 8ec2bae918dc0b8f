/*
 * Stand-in for Alipay's client SDK (com.alipay.sdk:alipaysdk-android, com.alipay.sdk.app.PayTask), which is not
 * served here. Payment is a billing service and the Alipay wallet is not on this machine, so no order is ever
 * paid: payV2 answers the way Alipay does when the user leaves the cashier without paying ("6001"), or "4000"
 * (order failed) for an empty order string.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocking like the real call, so callers run it off the main thread; returns resultStatus, result, memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // This returns at once without showing a cashier, and the activity and isShowPayLoading go
        // unused, whereas Alipay's call waits on its payment screen.
        Map<String, String> answer = new HashMap<>();
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单支付失败");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
        }
        answer.put("result", "");
        return answer;
    }
}
