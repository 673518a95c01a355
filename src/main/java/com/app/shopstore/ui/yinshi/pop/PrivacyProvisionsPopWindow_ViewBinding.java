/*
 * Connects the four clickable views of the consent popup to PrivacyProvisionsPopWindow's handlers
 * and keeps each view so unbind can detach it. No fields of the popup are assigned; it only
 * receives clicks.
 */
package com.app.shopstore.ui.yinshi.pop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class PrivacyProvisionsPopWindow_ViewBinding implements Unbinder {
    private PrivacyProvisionsPopWindow target;

    /**
     * These four view fields exist only so unbind can remove the listeners.
     */
    private View viewBtnOk;

    private View viewBtnNotOk;

    private View viewBtnYingshi;

    private View viewTvService;

    public PrivacyProvisionsPopWindow_ViewBinding(final PrivacyProvisionsPopWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'btn_ok'");
        viewBtnOk = view;
        // Debounced, so a fast double tap on agree runs btn_ok, and with it the callback, once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_ok(p0);
            }
        });
        // Each findRequiredView throws if the layout lacks that id, so all four views must be
        // present in the popup's layout.
        view = Utils.findRequiredView(source, R.id.btn_not_ok, "method 'btn_not_ok'");
        viewBtnNotOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_not_ok(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_yingshi, "method 'btn_yingshi'");
        viewBtnYingshi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_yingshi(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service, "method 'tv_service'");
        viewTvService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_service(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is the only guard: a second call throws here before touching the view fields,
        // which are null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the views' references to the popup's handlers.
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnNotOk.setOnClickListener(null);
        viewBtnNotOk = null;
        viewBtnYingshi.setOnClickListener(null);
        viewBtnYingshi = null;
        viewTvService.setOnClickListener(null);
        viewTvService = null;
    }
}
