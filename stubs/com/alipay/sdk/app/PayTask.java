// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK), which no Maven registry serves. It never
// pays: payV2 answers at once as if the user had cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "AlipayStandIn";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i(TAG, "payV2: stand-in, no payment made; orderInfo=" + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝支付替身：不进行实际支付 (Alipay stand-in, no payment made)");
        return result;
    }
}
