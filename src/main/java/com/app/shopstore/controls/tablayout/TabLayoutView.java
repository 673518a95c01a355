/*
 * Builds a row of icon tabs, each with an optional title, and keeps one marked selected.
 * setTabData inflates one item per row of imgres, gives each weight 1 so items share the row
 * width, and sends clicks to setCurrentItem followed by the TabLayoutCallback with the item's
 * position. setCurrentItem sets the selected state of each item's title and icon and swaps its
 * icon image. Views in list and rows of imgres are matched by index.
 */
package com.app.shopstore.controls.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shopstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部Tab控件
 */

public class TabLayoutView extends LinearLayout {
    TabLayoutCallback callback;
    /**
     * Each row holds two drawable ids: index 0 for the selected icon, index 1 for the unselected
     * one.
     */
    private int[][] imgres;

    String[] titles;
    List<View> list;

    public TabLayoutView(Context context) {
        super(context);
        init();
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        list = new ArrayList<>();
    }

    /**
     * When titles is non-null, it is read at the same index as imgres, so it needs at least as
     * many entries. index only picks which icon each item starts with; the final call then selects
     * tab 0 through setCurrentItem.
     */
    public void setTabData(int[][] imgres, String[] titles, int index) {
        this.titles = titles;
        this.imgres = imgres;
        if (imgres != null) {
            for (int i = 0; i < imgres.length; i++) {
                int[] d = imgres[i];

                View view = View.inflate(getContext(), R.layout.main_bottom_layout_tab_item, null);
                TextView title = view.findViewById(R.id.tv_name);
                ImageView icon = view.findViewById(R.id.iv_image);
                if (icon != null) {
                    if (index == i) {
                        icon.setImageResource(d[0]);
                    } else {
                        icon.setImageResource(d[1]);
                    }
                }

                if (title != null && titles != null) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(titles[i]);
                } else {
                    title.setVisibility(View.GONE);
                }
                view.setTag(i);
                // WRAP_CONTENT width with weight 1 splits the row's spare width equally among the
                // items.
                view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        setCurrentItem(position);
                        if (callback != null)
                            callback.onClickItem(v, position);
                    }
                });
                list.add(view);
                addView(view);
            }
        }
        setCurrentItem(0);
    }


    /**
     * Example: with imgres {{a1,a0},{b1,b0}}, setCurrentItem(1) gives item 0 icon a0, deselected,
     * and item 1 icon b1, selected. An index with no item leaves every item on its unselected
     * icon.
     */
    public void setCurrentItem(int index) {
        for (int i = 0; i < list.size(); i++) {
            int[] d = imgres[i];
            View view = list.get(i);

            TextView title = view.findViewById(R.id.tv_name);
            ImageView icon = view.findViewById(R.id.iv_image);
            if (title != null) {
                title.setSelected(false);
            }
            if (icon != null) {
                icon.setSelected(false);
            }
            if (i == index) {
                if (title != null)
                    title.setSelected(true);
                if (icon != null)
                    icon.setSelected(true);
            }
            if (index == i) {
                icon.setImageResource(d[0]);
            } else {
                icon.setImageResource(d[1]);
            }
        }
    }

    public void setCallback(TabLayoutCallback callback) {
        this.callback = callback;
    }
}
