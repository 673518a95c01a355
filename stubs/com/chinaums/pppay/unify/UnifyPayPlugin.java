// Stand-in for com.chinaums.pppay.unify.UnifyPayPlugin (ChinaUMS unified pay SDK), which no Maven
// registry serves. It never pays: sendPayRequest only logs the request and opens nothing.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {

    private static final String TAG = "UnifyPayStandIn";

    private static UnifyPayPlugin sInstance;

    private final Context mContext;

    private UnifyPayPlugin(Context context) {
        mContext = context;
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnifyPayPlugin(context != null && context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.i(TAG, "sendPayRequest: stand-in, no payment made; payChannel="
                + (request == null ? null : request.payChannel)
                + " payData=" + (request == null ? null : request.payData));
    }
}
