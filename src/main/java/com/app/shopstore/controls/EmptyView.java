/*
 * Placeholder that inflates the empty-state layout into itself from either constructor; if
 * inflating fails, the error is logged and the view stays empty.
 */
package com.app.shopstore.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.shopstore.R;
import com.app.shopstore.utils.log.log;

/**
 * "No data" placeholder showing R.layout.controls_empty_view (left empty when the layout is not
 * among the resources).
 */
public class EmptyView extends LinearLayout {

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // attachToRoot true makes the inflated views children of this layout, and the catch
            // keeps a failed inflate from breaking construction.
            LayoutInflater.from(getContext()).inflate(R.layout.controls_empty_view, this, true);
        } catch (RuntimeException e) {
            log.write("controls_empty_view: " + e);
        }
    }
}
