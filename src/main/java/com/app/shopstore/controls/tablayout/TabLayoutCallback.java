/*
 * Listener told which tab was clicked, with the clicked view and its zero-based position.
 */
package com.app.shopstore.controls.tablayout;

import android.view.View;

public interface TabLayoutCallback {
    void onClickItem(View v, int position);
}
