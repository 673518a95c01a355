/*
 * Connects an OrderListFragment to its inflated layout. The constructor finds each required view
 * under source and fills the fragment's list and date fields. It then attaches listeners that
 * forward clicks on the two date views and on the sell-total and order-detail buttons to the
 * fragment's handlers of the same name. The four clickable views are held here so unbind can
 * detach their listeners before dropping all references; a second unbind throws.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class OrderListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is what marks the binding as already
     * cleared.
     */
    private OrderListFragment target;

    /**
     * Held only so unbind can clear the listeners attached to these views.
     */
    private View tvStartDateView;
    private View tvEndDateView;
    private View btnSellTotalView;
    private View btnOrderDetailView;

    public OrderListFragment_ViewBinding(final OrderListFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class makes the constructor throw, so the layout must
        // match these ids and types.
        view = Utils.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = Utils.castView(view, R.id.listView, "field 'listView'", RecyclerViewV2.class);
        view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date' and method 'tv_start_date'");
        target.tv_start_date = Utils.castView(view, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
        this.tvStartDateView = view;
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

        // Both buttons are bound for their click only, so the fragment gets no field for them.
        view = Utils.findRequiredView(source, R.id.btn_sell_total, "method 'btn_sell_total'");
        this.btnSellTotalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_sell_total(p0);
            }
        });
        // The debouncing listener drops a repeat tap that arrives before the first is handled, so
        // the order-detail request is not sent twice by a double tap.
        view = Utils.findRequiredView(source, R.id.btn_order_detail, "method 'btn_order_detail'");
        this.btnOrderDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_order_detail(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so any later unbind call fails at the check above.
        this.target = null;

        target.listView = null;
        target.tv_start_date = null;
        target.tv_end_date = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        this.tvStartDateView.setOnClickListener(null);
        this.tvStartDateView = null;
        this.tvEndDateView.setOnClickListener(null);
        this.tvEndDateView = null;
        this.btnSellTotalView.setOnClickListener(null);
        this.btnSellTotalView = null;
        this.btnOrderDetailView.setOnClickListener(null);
        this.btnOrderDetailView = null;

    }
}
