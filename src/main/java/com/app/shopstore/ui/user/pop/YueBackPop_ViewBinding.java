/*
 * Binds YueBackPop to its layout with ButterKnife. It stores tv_amount and et_amount in the popup
 * and routes debounced clicks on the submit button to btn_submit. unbind clears both fields and
 * the listener, and throws if the bindings were already cleared.
 */
package com.app.shopstore.ui.user.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class YueBackPop_ViewBinding implements Unbinder {
    private YueBackPop target;

    private View view7f0700b0;

    public YueBackPop_ViewBinding(YueBackPop target, View source) {
        this.target = target;

        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
        View view;
        // The submit button is only a click source, not a popup field, so it is found untyped and
        // kept in view7f0700b0 just for unbind.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'btn_submit'");
        view7f0700b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_submit();
            }
        });
    }

    @Override
    public void unbind() {
        YueBackPop target = this.target;
        // The first unbind nulls target, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_amount = null;
        target.et_amount = null;

        // Detaching the listener stops later taps from calling btn_submit on a popup whose fields
        // are now null.
        view7f0700b0.setOnClickListener(null);
        view7f0700b0 = null;
    }
}
