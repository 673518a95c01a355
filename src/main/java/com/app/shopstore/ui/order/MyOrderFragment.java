/*
 * Order screen with five tabs above a ViewPager; each page is an OrderListFragment created on
 * first request and cached by position. Tab clicks and page changes keep the tab strip, the pager
 * and the status field in step, with status equal to the page index plus one. The "更多" title-bar
 * button posts event 1021 built from status, and an optional "pageIndex" argument chooses the
 * starting page.
 */
package com.app.shopstore.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.base.ViewType;
import com.app.shopstore.controls.MyTabLayoutV2;
import com.app.shopstore.controls.TabLayoutCallback;
import com.app.shopstore.ui.user.OrderListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFragment extends BaseFragment {


    @BindView(R.id.vp_viewpager)
    ViewPager vp_viewpager;
    @BindView(R.id.tab_layout)
    MyTabLayoutV2 tab_layout;

    private List<Fragment> fragments;
    private String[] titles = {"全部", "待付款", "待配货","待收货","已收货"};

    /**
     * Serves a fixed number of pages and builds each OrderListFragment at most once per position,
     * returning the cached instance afterwards.
     */
    public class ItemsPagerAdapter extends FragmentPagerAdapter {


        Context mContext;
        Map<Integer, OrderListFragment> map;
        int count;

        public ItemsPagerAdapter(FragmentManager fm, Context context, int num) {

            super(fm);
            mContext = context;
            map = new HashMap<>();
            count = num;
        }

        @Override
        public Fragment getItem(int position) {


            OrderListFragment fragment = map.get(position);

            if(null == fragment) {

                fragment = new OrderListFragment();
                // Pages are numbered from 1 for the list, so position 0 becomes 1 and position 4
                // becomes 5.
                fragment.setPosition(position+1);
                map.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }

    /**
     * Starts at 1 to match the first tab, so the title-bar event is correct even if no page change
     * has fired yet.
     */
    private int status = 1;
    private int pageIndex = 0;



    @Override
    public int getLayoutId() {

        setTitle("我的订单");
        return R.layout.order_fragment;
    }


    @Override
    public void initView() {


        TextView textView = (TextView) getRightView(ViewType.TextView);
        textView.setText("更多");
        textView.setTextColor(Color.parseColor("#000000"));

        getRightBar().setOnClickListener(v->{

            // Sends event 1021 with the server status of the current tab's list, mapped the way
            // OrderListFragment.setPosition maps it (1 → 5, else status - 1), so that list opens its picker.
            postEvent(new EventMessenger(1021, status == 1 ? 5 : status - 1));
        });

        Bundle bundle = this.getArguments();
        if(bundle != null) {

            pageIndex = bundle.getInt("pageIndex", 0);
        }

        // The count of 5 matches the five entries in titles; changing one without the other leaves
        // tabs and pages out of step.
        ItemsPagerAdapter adapter = new ItemsPagerAdapter(getChildFragmentManager(), getContext(), 5);
        vp_viewpager.setAdapter(adapter);

        tab_layout.setTabStyle(-1);
        tab_layout.setLayoutId(R.layout.order_status_tab);
        tab_layout.setTabData(titles, 0);
        tab_layout.setCallback(new TabLayoutCallback() {
            @Override
            public void onClickItem(View view, int index) {

                // Passing false switches the page without a scroll animation. For example, the
                // fourth tab (index 3) gives status 4.
                vp_viewpager.setCurrentItem(index, false);
                status = index + 1;
            }
        });


        // With five pages and a limit of 4, every page stays within range of any other, so once
        // created no list is torn down when switching tabs.
        vp_viewpager.setOffscreenPageLimit(4);
        vp_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                tab_layout.setCurrentItem(position);
                // Swipes and the starting pageIndex land here too, so status follows the page shown.
                status = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener is added first so that a non-zero pageIndex reaches onPageSelected and
        // updates the tab and status; for 0 the page doesn't change and status keeps its initial
        // 1.
        vp_viewpager.setCurrentItem(pageIndex, false);
    }
}
