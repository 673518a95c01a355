/*
 * Receives the page index to load for a refresh or load-more request.
 */
package com.app.shopstore.controls;

public interface RefreshCallback {
    void apply(int pageIndex);
}
