// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app, obfuscated name d; not served by any registry).
// Billing: it answers unpaid (resultStatus "6001", user cancelled) unless a test's own call sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class d {
    private static volatile boolean paidForTest;

    /** For tests only: makes later pay calls answer paid ("9000") or, with false, unpaid again. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public d(Activity activity) {
    }

    /** Pays for the order; returns resultStatus, memo and result. */
    public Map<String, String> b(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored and the answer is fixed, whereas Alipay's pay task
        // sends the order to Alipay and waits for its reply.
        HashMap<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "处理成功");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
