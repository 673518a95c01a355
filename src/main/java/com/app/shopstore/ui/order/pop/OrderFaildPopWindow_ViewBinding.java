/*
 * Connects the OK button of the order-failed popup to btn_ok and removes that link in unbind. It
 * sets no fields on the popup itself.
 */
package com.app.shopstore.ui.order.pop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class OrderFaildPopWindow_ViewBinding implements Unbinder {
    private OrderFaildPopWindow target;
    private View view2131165316;

    public OrderFaildPopWindow_ViewBinding(final OrderFaildPopWindow target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
        view2131165316 = view;
        // Debouncing drops rapid repeated taps, so close and finish are not triggered twice by one
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_ok(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        view2131165316.setOnClickListener(null);
        view2131165316 = null;
    }
}
