package com.app.shopstore.api.http;

import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.utils.http.HttpCallback;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.http.QueryString;

public class ApiCommon {

    /** Reply data is the banner list (ids below 5 are the home carousel). */
    public static void getBanners(HttpCallback responseCallback) {
        HttpClient.doPost(ApiConst.getUrlNew("common/getBanners"), new QueryString(), responseCallback);
    }
}
