/*
 * Connects an OrderHistoryItemsFragment to its inflated layout. The constructor looks up each
 * required view under source and stores the list, the two date views and the total view into the
 * fragment's fields. It also wires both date views and the excel button to the fragment's handlers
 * of the same name. The clickable views are kept here so unbind can detach their listeners, and
 * unbind may run only once per binding.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class OrderHistoryItemsFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses null to detect a second call.
     */
    private OrderHistoryItemsFragment target;

    /**
     * These three views carry the listeners set below and are kept only so unbind can remove them.
     */
    private View tvStartDateView;
    private View tvEndDateView;
    private View btnCreateExcelView;

    public OrderHistoryItemsFragment_ViewBinding(final OrderHistoryItemsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source, so the layout must contain
        // every id bound here.
        view = Utils.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = Utils.castView(view, R.id.listView, "field 'listView'", RecyclerViewV2.class);

        view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date' and method 'tv_start_date'");
        target.tv_start_date = Utils.castView(view, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
        this.tvStartDateView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_start_date(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date' and method 'tv_end_date'");
        target.tv_end_date = Utils.castView(view, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
        this.tvEndDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_end_date(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_total, "field 'tv_total'");
        target.tv_total = Utils.castView(view, R.id.tv_total, "field 'tv_total'", TextView.class);
        // The excel button is bound only for its click, so no fragment field is assigned for it.
        view = Utils.findRequiredView(source, R.id.btn_create_excel, "method 'btn_create_excel'");
        this.btnCreateExcelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_create_excel(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderHistoryItemsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are released, so a repeated unbind throws at the check above
        // instead of touching nulled fields.
        this.target = null;

        target.listView = null;
        target.tv_start_date = null;
        target.tv_end_date = null;
        target.tv_total = null;
        this.tvStartDateView.setOnClickListener(null);
        this.tvStartDateView = null;
        this.tvEndDateView.setOnClickListener(null);
        this.tvEndDateView = null;
        this.btnCreateExcelView.setOnClickListener(null);
        this.btnCreateExcelView = null;

    }
}
