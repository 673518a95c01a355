/*
 * Binds the title and content text views of a PermissionPop from its inflated view and clears them
 * again on unbind.
 */
package com.app.shopstore.ui.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class PermissionPop_ViewBinding implements Unbinder {
    private PermissionPop target;

    public PermissionPop_ViewBinding(PermissionPop target, View source) {
        this.target = target;

        // Throws if no view with this id exists or it is not a TextView.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        PermissionPop target = this.target;
        // A second unbind fails because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_content = null;
    }
}
