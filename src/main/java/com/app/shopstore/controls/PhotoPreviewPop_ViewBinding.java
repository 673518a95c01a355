/*
 * Sets PhotoPreviewPop's viewPager field to the R.id.viewPager view found in the source root,
 * throwing if it is missing or not a ViewPager, and nulls the field again on unbind.
 */
package com.app.shopstore.controls;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shopstore.R;

public class PhotoPreviewPop_ViewBinding implements Unbinder {
    private PhotoPreviewPop target;

    public PhotoPreviewPop_ViewBinding(PhotoPreviewPop target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PhotoPreviewPop target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
