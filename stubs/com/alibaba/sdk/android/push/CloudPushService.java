// Stand-in for com.alibaba.sdk.android.push.CloudPushService (Alibaba Cloud push SDK), which no
// Maven registry serves. Only the members this project calls; the implementation is in
// noonesdk.PushServiceFactory.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
