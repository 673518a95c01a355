/*
 * Connects SaleOrderListFragment to its layout. The constructor looks up each required view by id,
 * stores listView and the two date fields in the fragment, and sends debounced clicks to the
 * fragment's handler methods. unbind undoes all of this, clearing the fragment's fields and every
 * listener.
 */
package com.app.shopstore.ui.sale;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class SaleOrderListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private SaleOrderListFragment target;
    /**
     * The clicked views are kept here only so that unbind can remove their listeners.
     */
    private View tvStartDateView;
    private View tvEndDateView;
    private View btnSellTotalView;
    private View btnOrderDetailView;

    public SaleOrderListFragment_ViewBinding(SaleOrderListFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
        // One lookup serves two purposes: the view is cast into the field and also gets the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date' and method 'tv_start_date'");
        target.tv_start_date = Utils.castView(view, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
        tvStartDateView = view;
        // DebouncingOnClickListener drops clicks that come too soon after an earlier one, so a
        // quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_start_date(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date' and method 'tv_end_date'");
        target.tv_end_date = Utils.castView(view, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
        tvEndDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_end_date(p0);
            }
        });
        // The two buttons only take clicks; they have no field in the fragment.
        view = Utils.findRequiredView(source, R.id.btn_sell_total, "method 'btn_sell_total'");
        btnSellTotalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_sell_total(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_order_detail, "method 'btn_order_detail'");
        btnOrderDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_order_detail(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SaleOrderListFragment target = this.target;
        if (target == null) {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
        target.tv_start_date = null;
        target.tv_end_date = null;

        tvStartDateView.setOnClickListener(null);
        tvStartDateView = null;
        tvEndDateView.setOnClickListener(null);
        tvEndDateView = null;
        btnSellTotalView.setOnClickListener(null);
        btnSellTotalView = null;
        btnOrderDetailView.setOnClickListener(null);
        btnOrderDetailView = null;
    }
}
