package com.app.shopstore.utils.http;

/**
 * Result callback of every HttpClient call. Runs on the main thread; response is null when the
 * request failed (network error or a reply that is not the JSON envelope).
 */
public interface HttpCallback {
    void onResponse(HttpResponse response);
}
