/*
 * Binds MobileVerifyPopWindow's views and click handlers with ButterKnife. The constructor looks
 * up every annotated view in source and fails if a required view is missing or has the wrong type.
 * For tv_cancel, tv_ok, tv_ok_1 and btn_send_code it also installs a DebouncingOnClickListener
 * that forwards the clicked view to the matching handler. Those four clickable views are kept in
 * their own fields so unbind can remove their listeners. unbind also nulls every view field of the
 * popup and may run only once.
 */
package com.app.shopstore.ui.user.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class MobileVerifyPopWindow_ViewBinding implements Unbinder {
    /**
     * Holds the popup until unbind; once it is null, the bindings count as cleared.
     */
    private MobileVerifyPopWindow target;

    /**
     * These keep the clickable views so unbind can detach their listeners even though it nulls the
     * popup's own fields.
     */
    private View view7f0701cc;
    private View view7f0701fc;
    private View view7f0701fd;
    private View view7f0700a7;

    public MobileVerifyPopWindow_ViewBinding(MobileVerifyPopWindow target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        View view;
        // When one view is both a field and a click source, it is found untyped, cast into the
        // field, and the untyped reference receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'tv_cancel_Click'");
        target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        view7f0701cc = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_cancel_Click(p0);
            }
        });
        target.lin_style_1 = Utils.findRequiredViewAsType(source, R.id.lin_style_1, "field 'lin_style_1'", LinearLayout.class);
        target.lin_style_2 = Utils.findRequiredViewAsType(source, R.id.lin_style_2, "field 'lin_style_2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'tv_ok_Click'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        view7f0701fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_ok_Click(p0);
            }
        });
        // view_line is stored as a plain View, so no type cast is needed.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        view = Utils.findRequiredView(source, R.id.tv_ok_1, "field 'tv_ok_1' and method 'tv_ok_1_Click'");
        target.tv_ok_1 = Utils.castView(view, R.id.tv_ok_1, "field 'tv_ok_1'", TextView.class);
        view7f0701fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_ok_1_Click(p0);
            }
        });
        target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'btn_send_code_Click'");
        target.btn_send_code = Utils.castView(view, R.id.btn_send_code, "field 'btn_send_code'", LinearLayout.class);
        view7f0700a7 = view;
        // A fast double tap on the send button reaches btn_send_code_Click only once, on top of
        // that handler disabling the button itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_send_code_Click(p0);
            }
        });
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.et_authCode = Utils.findRequiredViewAsType(source, R.id.et_authCode, "field 'et_authCode'", EditText.class);
    }

    @Override
    public void unbind() {
        MobileVerifyPopWindow target = this.target;
        // The first call nulls target, so a second call fails here instead of touching cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_cancel = null;
        target.lin_style_1 = null;
        target.lin_style_2 = null;
        target.tv_ok = null;
        target.view_line = null;
        target.tv_ok_1 = null;
        target.tv_mobile = null;
        target.btn_send_code = null;
        target.tv_time = null;
        target.et_authCode = null;

        // Removing the listeners stops later clicks from reaching the popup after unbind.
        view7f0701cc.setOnClickListener(null);
        view7f0701cc = null;
        view7f0701fc.setOnClickListener(null);
        view7f0701fc = null;
        view7f0701fd.setOnClickListener(null);
        view7f0701fd = null;
        view7f0700a7.setOnClickListener(null);
        view7f0700a7 = null;
    }
}
