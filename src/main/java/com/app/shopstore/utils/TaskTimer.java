package com.app.shopstore.utils;

import android.os.Handler;
import android.os.Looper;

import com.app.shopstore.base.CommonCallback;

/**
 * Runs a callback on the main thread every second (first run one second after start) until stop().
 */
public class TaskTimer {
    private static final long PERIOD_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CommonCallback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            CommonCallback cb = callback;
            if (cb == null) return;
            cb.apply(null);
            if (callback != null) handler.postDelayed(this, PERIOD_MS);
        }
    };

    public void start(CommonCallback callback) {
        stop();
        this.callback = callback;
        handler.postDelayed(tick, PERIOD_MS);
    }

    public void stop() {
        callback = null;
        handler.removeCallbacks(tick);
    }
}
