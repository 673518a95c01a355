/*
 * Keeps a row of page indicator images in step with a ViewPager and forwards each newly selected
 * page to an optional callback.
 */
package com.app.shopstore.controls.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.shopstore.R;
import com.app.shopstore.base.CommonCallback;

public class ViewPageChangeListener implements ViewPager.OnPageChangeListener {
    private ViewGroup viewGroup;
    private CommonCallback callback;
    /**
     * Index 0 is the normal indicator image and index 1 the focused one.
     */
    private int resid[] = {R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused};

    public ViewPageChangeListener(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setCallback(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Every child of viewGroup must be an ImageView, one per page; the child at the selected
        // position gets the focused image and all others the normal one.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            ImageView imageView = ((ImageView) viewGroup.getChildAt(i));

            if (i == position) {
                imageView.setImageResource(resid[1]);
            } else {
                imageView.setImageResource(resid[0]);
            }
        }
        // The callback fires only after the indicators are updated.
        if (callback != null)
            callback.apply(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
