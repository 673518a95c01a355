package com.app.shopstore.utils.qrscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.EventMessenger;

/**
 * Listens for scanned-code broadcasts and republishes each code's text on the app's event bus as
 * event 1012. init must run before events can arrive. release must follow init, since it uses the
 * context that init stored.
 */
public class QRDataReceivered extends BroadcastReceiver {

    private static final String ACTION_QR_DATA_RECEIVED = "ACTION_QR_DATA_RECEIVED";
    private static final String QR_DATA ="qr_data";
    private IntentFilter mIntentFilter;
    private Context context;

    public QRDataReceivered() {

    }

    public void init(Context context){
        this.context = context;
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_QR_DATA_RECEIVED);
        // The receiver is registered dynamically on the given context, and that same context must
        // unregister it in release.
        context.registerReceiver(this, mIntentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_QR_DATA_RECEIVED)){
            // If the extra is absent, data is null, and it is posted anyway.
            String data = intent.getStringExtra(QR_DATA);
            BusManager.postEvent(new EventMessenger(1012, data));
        }
    }

    public void release(){
        context.unregisterReceiver(this);
    }



}
