/*
 * Connects OrderCompeletedFragment's fields and click methods to the views of an inflated layout.
 * The constructor looks up each required view and stores it in the matching fragment field. It
 * gives five views debounced click listeners that call the fragment's handler methods. It also
 * keeps those five views so that unbind can detach their listeners and null the fragment's fields.
 * unbind works only once.
 */
package com.app.shopstore.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;

public class OrderCompeletedFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which marks the binding as cleared.
     */
    private OrderCompeletedFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners.
     */
    private View view7f07007c;
    private View view7f070052;
    private View view7f070051;
    private View view7f0700b9;
    private View view7f070093;

    public OrderCompeletedFragment_ViewBinding(final OrderCompeletedFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the layout lacks the id or the view has another type, so
        // the layout must contain all of these views.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerViewV2.class);
        target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.lin_number = Utils.findRequiredViewAsType(source, R.id.lin_number, "field 'lin_number'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_jinchang_yong, "field 'btn_jinchang_yong' and method 'btn_jinchang_yong'");
        target.btn_jinchang_yong = Utils.castView(view, R.id.btn_jinchang_yong, "field 'btn_jinchang_yong'", LinearLayout.class);
        view7f07007c = view;
        // DebouncingOnClickListener ignores a second click that arrives straight after the first,
        // so a fast double tap does not start the same request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_jinchang_yong(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ao_er_yong, "field 'btn_ao_er_yong' and method 'btn_ao_er_yong'");
        target.btn_ao_er_yong = Utils.castView(view, R.id.btn_ao_er_yong, "field 'btn_ao_er_yong'", LinearLayout.class);
        view7f070052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_ao_er_yong(p0);
            }
        });
        // Bound for its click method only; the fragment has no field for this view.
        view = Utils.findRequiredView(source, R.id.btn_add_shopping_cart, "method 'btn_add_shopping_cart'");
        view7f070051 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_add_shopping_cart(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zhenchang_yong, "method 'btn_zhenchang_yong'");
        view7f0700b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_zhenchang_yong(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'btn_search'");
        view7f070093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_search(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderCompeletedFragment target = this.target;
        // A second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.et_text = null;
        target.tv_number = null;
        target.lin_number = null;
        target.btn_jinchang_yong = null;
        target.btn_ao_er_yong = null;

        // Listeners are removed so the views no longer call into the fragment after unbinding.
        view7f07007c.setOnClickListener(null);
        view7f07007c = null;
        view7f070052.setOnClickListener(null);
        view7f070052 = null;
        view7f070051.setOnClickListener(null);
        view7f070051 = null;
        view7f0700b9.setOnClickListener(null);
        view7f0700b9 = null;
        view7f070093.setOnClickListener(null);
        view7f070093 = null;
    }
}
