package com.app.shopstore.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id sent at login ("deviceid"). Android gives apps no IMEI, so it is ANDROID_ID, or a
 * random id kept in LocalStorage when that is unavailable. Never null.
 */
public class DeviceUtils {

    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(id)) return id;
        id = LocalStorage.getItem("device_uuid");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            LocalStorage.setItem("device_uuid", id);
        }
        return id;
    }
}
