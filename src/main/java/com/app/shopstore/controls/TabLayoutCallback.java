/*
 * Callback type for reporting which tab item view was clicked, at which position.
 */
package com.app.shopstore.controls;

import android.view.View;

/**
 * item click callback
 */
public interface TabLayoutCallback {
    void onClickItem(View view, int position);
}
