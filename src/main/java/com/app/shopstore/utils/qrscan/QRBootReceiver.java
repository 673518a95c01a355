/*
 * Starts QRService when the device finishes booting; any other broadcast action is ignored.
 */
package com.app.shopstore.utils.qrscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QRBootReceiver extends BroadcastReceiver {

    private static final String TAG = "QRBootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            context.startService(new Intent(context, QRService.class));
    }
}
