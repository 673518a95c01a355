/*
 * Hosts two invoice pages in a ViewPager under a MyTabLayoutV2: an application page
 * (SupplyInvoiceFragment) and a query page (InvQueryFragment). Tab taps and page swipes each
 * update the other control and the status field. Tapping the right bar posts event 1021 with that
 * status. An optional "pageIndex" argument chooses the page shown first.
 */
package com.app.shopstore.ui.user;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    MyTabLayoutV2 tab_layout;

    @BindView(R.id.vp_viewpager)
    ViewPager vp_viewpager;

    private List <Fragment>fragments  ;
    private String[] titles = new String[]{"开票申请","发票查询"};
    /**
     * status is the shown page's position plus 1, sent with event 1021 when the right bar is
     * tapped. It starts at 1 to match page 0.
     */
    private int status=1;
    /**
     * Taken from the "pageIndex" argument, default 0. It is applied after the pager and its
     * listeners are set up.
     */
    private int pageIndex=0;

    @Override public void initView() {

        TextView rightBar = (TextView) this.getRightView(ViewType.TextView);
        rightBar.setText("更多");
        rightBar.setTextColor(Color.parseColor("#000000"));
        // status is read at tap time, so the event carries the page shown then; with page 1 shown
        // it sends 2.
        getRightBar().setOnClickListener(v -> postEvent(new EventMessenger(1021, status)));
    
        Bundle arguments = getArguments();
        if(arguments!=null) {
            pageIndex = arguments.getInt("pageIndex", 0);
        }


        // The count of 2 must match the length of titles and the indexes that getItem handles.
        FragmentPagerAdapter fragmentPagerAdapter = new ItemsPagerAdapter(getChildFragmentManager(), getContext(),2);
        vp_viewpager.setAdapter(fragmentPagerAdapter);
        tab_layout.setTabStyle(-1);
        tab_layout.setLayoutId(R.layout.order_status_tab);
        // The tabs start at index 0. A different pageIndex reaches the tabs through onPageSelected
        // when setCurrentItem runs.
        tab_layout.setTabData(titles,0);
    
        tab_layout.setCallback(new TabLayoutCallback() {
            @Override
            public void onClickItem(View convertView, int position) {
                // false switches pages without animation; status is updated here as well as in
                // onPageSelected.
                vp_viewpager.setCurrentItem(position,false);
                status=position+1;
            }
        });
    
        // The limit of 4 is above the page count of 2, so both page fragments stay alive while off
        // screen.
        vp_viewpager.setOffscreenPageLimit(4);
        vp_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes as well as taps.
                tab_layout.setCurrentItem(position);
                status=position+1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the listener is added, so a non-zero pageIndex also updates the tabs and
        // status through onPageSelected.
        vp_viewpager.setCurrentItem(pageIndex,false);

    }

    @Override public int getLayoutId() {

        return R.layout.my_inv_fragment;
    }
    /**
     * Supplies the child fragment for each page position, up to count pages.
     */
    public class ItemsPagerAdapter extends FragmentPagerAdapter {
        Map<Integer, BaseFragment> map;
        Context mContext;
        int count;

        public ItemsPagerAdapter(FragmentManager fm, Context context, int count) {
            super(fm);
            mContext = context;
            map = new HashMap<>();
            this.count=count;
        }

        @Override
        public Fragment getItem(int i) {
            // Caches one fragment per position in map, so repeat calls for the same index return
            // the same instance.
            BaseFragment fragment = map.get(i);
            if (fragment == null) {
                // Index 0 makes SupplyInvoiceFragment and index 1 makes InvQueryFragment.
                if(i==0)fragment=new SupplyInvoiceFragment();
                else if(i==1)fragment=new InvQueryFragment();
                map.put(i, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {

            return count;
        }
    }
}
