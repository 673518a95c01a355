// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (Alibaba Cloud push SDK),
// which no Maven registry serves. It does not reach any push server and delivers no messages:
// register() only makes a device id (a random UUID, kept in SharedPreferences so it stays the same
// across runs) and reports success on the main looper.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final String TAG = "PushStandIn";
    private static final String PREFS = "push_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";

    private static Context sContext;
    private static StandInPushService sService;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (sService == null) {
            sService = new StandInPushService();
        }
        return sService;
    }

    private static class StandInPushService implements CloudPushService {

        private volatile String mDeviceId;

        @Override
        public void register(Context context, CommonCallback callback) {
            Context ctx = context != null ? context : sContext;
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).commit();
            }
            mDeviceId = id;
            Log.i(TAG, "register: stand-in device id " + id);
            if (callback != null) {
                final String deviceId = id;
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceId));
            }
        }

        @Override
        public String getDeviceId() {
            return mDeviceId;
        }
    }
}
