// Stand-in for com.alibaba.sdk.android.push.CommonCallback (Alibaba Cloud push SDK), which no Maven
// registry serves. Only the members this project implements.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
