/*
 * Connects BankNamePopWindow to its layout. It fills the listView field and sends cancel-button
 * taps to btn_cancel, and unbind later drops both links.
 */
package com.app.shopstore.ui.order.pop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class BankNamePopWindow_ViewBinding implements Unbinder {
    private BankNamePopWindow target;
    private View view2131165276;

    public BankNamePopWindow_ViewBinding(final BankNamePopWindow target, View source) {
        this.target = target;

        // Fails with an exception if the layout has no RecyclerViewV2 with this id.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
        View view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'btn_cancel'");
        view2131165276 = view;
        // Debouncing drops rapid repeated taps, so one burst of taps runs btn_cancel only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btn_cancel(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be cleared first while target.listView is still reset. A
        // second unbind throws.
        BankNamePopWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;

        view2131165276.setOnClickListener(null);
        view2131165276 = null;
    }
}
