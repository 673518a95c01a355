package com.app.shopstore.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.shopstore.ui.order.wxpay.WeiXinSDK;
import com.app.shopstore.utils.LocalStorage;

/**
 * WeChat starts <applicationId>.wxapi.WXEntryActivity with its answers (mini program, sign-in);
 * they are handed to WeiXinSDK.onResp.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WeiXinSDK sdk = WeiXinSDK.getInstance(LocalStorage.getItem("wxappid"));
        sdk.createWXAPI().handleIntent(intent, sdk);
        finish();
    }
}
