/*
 * Shows a list of image URLs in a pager inside a pop window, one inflated page per URL, built when
 * the pager asks for it and removed when the pager drops it. Any tap on a page closes the window,
 * and the start index is applied only when it lies inside the list.
 */
package com.app.shopstore.controls;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.utils.PicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-window image viewer: one page per URL, starting at index; a tap on an image closes it.
 */
public class PhotoPreviewPop extends BasePopWindow {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<String> urls;
    private int index;

    public PhotoPreviewPop(Activity activity, List<String> urls, int index) {
        super(activity);
        // A null list becomes an empty one, so getCount and the index check need no null test.
        this.urls = urls == null ? new ArrayList<>() : urls;
        this.index = index;
    }

    @Override
    public int getLayoutId() {
        // Returning the layout also sets BasePopWindow's mIsShowBackground flag.
        mIsShowBackground = true;
        return R.layout.pop_photo_preview;
    }

    @Override
    public void initView() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are their own keys, since instantiateItem returns the inflated view
                // itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = View.inflate(container.getContext(), R.layout.pop_photo_preview_item, null);
                ImageView photoView = page.findViewById(R.id.photoView);
                // Without the photoView id the page still appears and still closes on tap, only
                // without an image.
                if (photoView != null) {
                    PicUtils.loadImage(urls.get(position), photoView);
                    photoView.setOnClickListener(v -> close());
                }
                page.setOnClickListener(v -> close());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // An index such as -1, or 3 for three URLs, leaves the pager on page 0; false skips the
        // scroll animation.
        if (index >= 0 && index < urls.size()) {
            viewPager.setCurrentItem(index, false);
        }
    }
}
