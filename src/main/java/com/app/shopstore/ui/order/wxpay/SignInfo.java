package com.app.shopstore.ui.order.wxpay;

/**
 * WeChat pay request signed by the server (reply data of the WeChat payOrder).
 */
public class SignInfo {
    public String appId;
    public String partnerId;
    public String repay_id;     // prepay id
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getRepay_id() {
        return repay_id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
