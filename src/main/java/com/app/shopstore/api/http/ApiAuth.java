package com.app.shopstore.api.http;

import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.utils.http.HttpCallback;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.http.QueryString;

/**
 * SMS code and password endpoints. Both identify the user by the phone number, sent as "mobile".
 */
public class ApiAuth {

    /** Reply data is the code as a string; the app compares the typed code with it. */
    public static void sendAuthCode(String mobile, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("mobile", mobile);
        HttpClient.doPost(ApiConst.getUrlNew("auth/sendAuthCode"), queryString, responseCallback);
    }

    public static void resetPassword(String mobile, String password, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("mobile", mobile);
        queryString.add("password", password);
        HttpClient.doPost(ApiConst.getUrlNew("auth/resetPassword"), queryString, responseCallback);
    }
}
