/*
 * Binds CommomDialog's annotated fields to the views found in a given root view, and routes clicks
 * on the three button views to the dialog's click methods. The constructor does all lookups and
 * listener wiring at once. unbind reverses this by nulling each field and removing each listener,
 * and may be called only once per binding.
 */
package com.app.shopstore.controls.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class CommomDialog_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, which is how a second unbind call is detected.
     */
    private CommomDialog target;

    /**
     * Kept only so unbind can detach the click listeners from the same views.
     */
    private View view7f0701cc;
    private View view7f0701fc;
    private View view7f0701fd;

    public CommomDialog_ViewBinding(CommomDialog target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'tv_cancel_Click'");
        target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        view7f0701cc = view;
        // The debouncing listener ignores clicks that arrive before the previous click has been
        // processed, so a fast double tap reaches the dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_cancel_Click(v);
            }
        });
        target.lin_style_1 = Utils.findRequiredViewAsType(source, R.id.lin_style_1, "field 'lin_style_1'", LinearLayout.class);
        target.lin_style_2 = Utils.findRequiredViewAsType(source, R.id.lin_style_2, "field 'lin_style_2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'tv_ok_Click'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        view7f0701fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_ok_Click(v);
            }
        });
        // Bound without a type cast because the field is a plain View.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        view = Utils.findRequiredView(source, R.id.tv_ok_1, "field 'tv_ok_1' and method 'tv_ok_1_Click'");
        target.tv_ok_1 = Utils.castView(view, R.id.tv_ok_1, "field 'tv_ok_1'", TextView.class);
        view7f0701fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_ok_1_Click(v);
            }
        });
    }

    @Override
    public void unbind() {
        CommomDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_msg = null;
        target.tv_cancel = null;
        target.lin_style_1 = null;
        target.lin_style_2 = null;
        target.tv_ok = null;
        target.view_line = null;
        target.tv_ok_1 = null;

        // Removing the listeners drops their references to the dialog, which each anonymous
        // listener holds through the captured target.
        view7f0701cc.setOnClickListener(null);
        view7f0701cc = null;
        view7f0701fc.setOnClickListener(null);
        view7f0701fc = null;
        view7f0701fd.setOnClickListener(null);
        view7f0701fd = null;
    }
}
