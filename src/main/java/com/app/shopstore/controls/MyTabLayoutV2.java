package com.app.shopstore.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shopstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of tabs built from a title array (MyTabLayoutV1 plus a tab style, a per-tab
 * layout and a start index). Each tab is one inflated copy of the tab layout whose TextView
 * tv_tab_title shows the title; the selected tab's view (and so its children) is setSelected(true).
 */
public class MyTabLayoutV2 extends LinearLayout {
    TabLayoutCallback callback;
    String[] titles;
    List<View> list;
    /**
     * -1 (what every caller passes): the tabs share the width equally. Any other value: each tab
     * is as wide as its content, as in MyTabLayoutV1.
     */
    int tabStyle = -1;
    int layoutId = R.layout.layout_tab_segment;

    public MyTabLayoutV2(Context context) {
        super(context);
        init();
    }

    public MyTabLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        list = new ArrayList<>();
    }

    public void setTabStyle(int style) {
        this.tabStyle = style;
    }

    /**
     * Layout inflated once per tab (e.g. R.layout.order_status_tab); call before setTabData.
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Replaces the tabs with one per title and selects the tab at index.
     */
    public void setTabData(String[] titles, int index) {
        this.titles = titles;
        removeAllViews();
        list.clear();
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            final View tabView = View.inflate(getContext(), layoutId, null);
            LinearLayout.LayoutParams params;
            if (tabStyle == -1) {
                params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            tabView.setLayoutParams(params);

            TextView textView = tabView.findViewById(R.id.tv_tab_title);
            if (textView != null)
                textView.setText(title);

            tabView.setTag(i);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) tabView.getTag();
                    setCurrentItem(position);
                    if (callback != null) {
                        callback.onClickItem(v, position);
                    }
                }
            });
            list.add(tabView);
            addView(tabView);
        }
        setCurrentItem(index);
    }

    /**
     * Only the tab at index ends up selected. An index outside the range leaves every tab
     * unselected.
     */
    public void setCurrentItem(int index) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(i == index);
        }
    }

    public void setCallback(TabLayoutCallback callback) {
        this.callback = callback;
    }
}
