package com.app.shopstore.ui.order.alipay;

public class Base64 {

    /** Base64 text without line breaks; "" for null. */
    public static String encode(byte[] data) {
        if (data == null) return "";
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
