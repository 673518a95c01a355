package com.app.shopstore.utils;

import com.app.shopstore.bean.Result;
import com.app.shopstore.utils.http.HttpCallback;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.http.HttpResponse;
import com.app.shopstore.utils.http.QueryString;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POST to an AppCode-authorised market API (the company register look-up). The reply is not the
 * shop envelope: response.data is the whole reply text (callers parse it themselves) and code is
 * 200. On failure the callback still gets a response, with code -1 and empty data, so callers
 * that parse data.toString() get null and stop (they do not check for a null response).
 */
public class AliYunHttpUtils {

    public static void doPost(String url, Object arg, String appcode, HttpCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "APPCODE " + appcode);
        byte[] body;
        String contentType;
        if (arg instanceof QueryString) {
            body = arg.toString().getBytes(StandardCharsets.UTF_8);
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        } else {
            body = arg == null ? new byte[0] : new Gson().toJson(arg).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=UTF-8";
        }
        HttpClient.execute(() -> {
            HttpResponse r = new HttpResponse();
            r.code = Result.Ok;
            r.data = HttpClient.send("POST", url, contentType, body, headers);
            return r;
        }, callback, response -> {
            HttpResponse r = new HttpResponse();
            r.code = -1;
            r.message = "请求失败";
            r.data = "";
            if (callback != null) callback.onResponse(r);
        });
    }
}
