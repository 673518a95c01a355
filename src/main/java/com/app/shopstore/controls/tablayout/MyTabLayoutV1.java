/*
 * Builds a row of text tabs from an array of titles and keeps one marked selected. setTabData
 * inflates one segment per title, stores each title TextView in list, and selects tab 0. Clicking
 * a tab selects it through setCurrentItem and then passes its position to the registered
 * TabLayoutCallback. Selection is shown only by the TextViews' selected state.
 */
package com.app.shopstore.controls.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shopstore.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayoutV1 extends LinearLayout {
    TabLayoutCallback callback;
    String[] titles;
    List<TextView> list;

    public MyTabLayoutV1(Context context) {
        super(context);
        init();
    }

    public MyTabLayoutV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayoutV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        list = new ArrayList<>();
    }

    /**
     * Clears existing child views and list first, so a second call replaces the tabs instead of
     * appending. Each tab's tag holds its index in titles, which the click handler reads back.
     */
    public void setTabData(String[] titles) {
        this.titles = titles;
        removeAllViews();
        list.clear();
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            View tabView = View.inflate(getContext(), R.layout.layout_tab_segment, null);
            // Each tab is as wide as its content and as tall as the row.
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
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
            list.add(textView);
            addView(tabView);
        }
        setCurrentItem(0);
    }


    /**
     * Deselects every stored title, then selects the one at index; e.g. with 3 tabs, index 5
     * leaves all three deselected.
     */
    public void setCurrentItem(int index) {
        for (int i = 0; i < list.size(); i++) {
            TextView tabView = list.get(i);
            tabView.getPaint();
            tabView.setSelected(false);
            if (i == index) {
                list.get(i).setSelected(true);
            }
        }
    }

    public void setCallback(TabLayoutCallback callback) {
        this.callback = callback;
    }
}
