package com.app.shopstore.wxapi;

/** WeChat's answer to a PayReq (WeiXinSDK.onPay) comes here. */
public class WXPayEntryActivity extends WXEntryActivity {
}
