/*
 * Connects DownloadInvImagePop to its inflated layout with ButterKnife. The constructor looks up
 * iv_image and the save button in source and stores the image view in the popup. Debounced clicks
 * on the button are routed to btn_save. unbind clears both and throws if called a second time.
 */
package com.app.shopstore.ui.user.pop;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class DownloadInvImagePop_ViewBinding implements Unbinder {
    private DownloadInvImagePop target;

    private View view7f070091;

    public DownloadInvImagePop_ViewBinding(DownloadInvImagePop target, View source) {
        this.target = target;

        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        View view;
        // The save button is only a click source, not a field of the popup, so it is kept in
        // view7f070091 solely so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'btn_save'");
        view7f070091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_save();
            }
        });
    }

    @Override
    public void unbind() {
        DownloadInvImagePop target = this.target;
        // this.target is nulled on the first call, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_image = null;

        view7f070091.setOnClickListener(null);
        view7f070091 = null;
    }
}
