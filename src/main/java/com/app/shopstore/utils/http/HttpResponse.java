package com.app.shopstore.utils.http;

/**
 * Reply envelope {"code":200,"message":"...","data":...}. data is the Gson tree of the reply's
 * data member (LinkedTreeMap / ArrayList / String / Double / null); doGet puts the body text there.
 */
public class HttpResponse<T> {
    public int code;
    public String message = "";
    public Object data;

    public interface Listener<T> {
        void onResponse(T response);
    }
}
