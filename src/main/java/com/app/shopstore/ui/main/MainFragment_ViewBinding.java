/*
 * Binds MainFragment's annotated view fields by looking up each id in the given view and casting
 * it to the field's type. unbind clears every field and may be called only once per binding.
 */
package com.app.shopstore.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;
import com.app.shopstore.controls.NoScrollViewPager;
import com.app.shopstore.controls.tablayout.TabLayoutView;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.vp_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vp_viewpager'", NoScrollViewPager.class);
        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayoutView.class);
        target.lin_number = Utils.findRequiredViewAsType(source, R.id.lin_number, "field 'lin_number'", LinearLayout.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.view_bottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'view_bottom'", RelativeLayout.class);
        target.lin_number1 = Utils.findRequiredViewAsType(source, R.id.lin_number1, "field 'lin_number1'", LinearLayout.class);
        target.tv_number1 = Utils.findRequiredViewAsType(source, R.id.tv_number1, "field 'tv_number1'", TextView.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled fields let the views be released, and the null check on view_bottom in
        // MainFragment's event handler depends on this.
        target.vp_viewpager = null;
        target.tab_layout = null;
        target.lin_number = null;
        target.tv_number = null;
        target.view_bottom = null;
        target.lin_number1 = null;
        target.tv_number1 = null;
    }
}
