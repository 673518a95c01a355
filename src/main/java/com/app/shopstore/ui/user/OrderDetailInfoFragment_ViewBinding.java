/*
 * Connects OrderDetailInfoFragment's fields and click handlers to the views of an inflated layout.
 * The constructor looks up each required view in source, assigns it to the fragment's field, and
 * routes clicks on the three action buttons to the fragment's methods of the same name. It keeps
 * those three views so that unbind can detach their listeners, and it clears every bound field on
 * the fragment. Unbinding twice throws.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class OrderDetailInfoFragment_ViewBinding implements Unbinder {
    private OrderDetailInfoFragment target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners later.
     */
    private View view2131165277;
    private View view2131165297;
    private View view2131165291;

    public OrderDetailInfoFragment_ViewBinding(final OrderDetailInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView and its typed variant throw when the id is missing from source; the
        // description string names the field in that error.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
        target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'btn_cancel_order' and method 'btn_cancel_order'");
        target.btn_cancel_order = Utils.castView(view, R.id.btn_cancel_order, "field 'btn_cancel_order'", LinearLayout.class);
        view2131165277 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_cancel_order(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_shopping_cart, "field 'btn_go_shopping_cart' and method 'btn_go_shopping_cart'");
        target.btn_go_shopping_cart = Utils.castView(view, R.id.btn_go_shopping_cart, "field 'btn_go_shopping_cart'", LinearLayout.class);
        view2131165297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_go_shopping_cart(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_del_order, "field 'btn_del_order' and method 'btn_del_order'");
        target.btn_del_order = Utils.castView(view, R.id.btn_del_order, "field 'btn_del_order'", LinearLayout.class);
        view2131165291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_del_order(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailInfoFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is why the fragment checks tv_totalPrice for null before it writes
        // a total from an asynchronous reply.
        target.listView = null;
        target.tv_totalPrice = null;
        target.btn_cancel_order = null;
        target.btn_go_shopping_cart = null;
        target.btn_del_order = null;

        view2131165277.setOnClickListener(null);
        view2131165277 = null;
        view2131165297.setOnClickListener(null);
        view2131165297 = null;
        view2131165291.setOnClickListener(null);
        view2131165291 = null;
    }
}
