/*
 * Shows the return-goods status lists as four swipeable pages under a custom tab strip. Tab clicks
 * and page changes keep each other in step: a tab click moves the pager, and a page change moves
 * the tab highlight. An optional "pageIndex" argument picks the page opened first. The inner
 * adapter builds one ReturnGoodsStatusFragment per page, handing it the page index plus one, so
 * pages 0 to 3 carry statuses 1 to 4.
 */
package com.app.shopstore.ui.returngoods;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.controls.MyTabLayoutV2;
import com.app.shopstore.controls.TabLayoutCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//退押金
public class ReturnGoodsFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        setTitle("退押金");
        return R.layout.return_goods_fragment_1;
    }
    /**
     * Array order is page order, and its length of four fixes the page count.
     */
    private String[] titles={"申请售后","处理中","已完成","申请记录"};
    private List<Fragment> fragments;

    @BindView(R.id.vp_viewpager)
    ViewPager vp_viewpager;
    @BindView(R.id.tab_layout) MyTabLayoutV2 tab_layout;
    /**
     * Holds the 1-based number of the most recently clicked tab.
     */
    private int status=1;
    private int pageIndex = 0;
    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle!=null) {
            // A missing key falls back to 0, the first page.
            pageIndex = bundle.getInt("pageIndex", 0);
        }

        // The adapter builds pages lazily, and len sets how many pages the pager offers: one per tab.
        ItemsPagerAdapter adapter=new ItemsPagerAdapter(getChildFragmentManager(), getContext(),titles.length);
        vp_viewpager.setAdapter(adapter);

        tab_layout.setTabStyle(-1);
        tab_layout.setLayoutId(R.layout.order_status_tab);
        // The strip starts highlighted on tab 0; the jump at the end of initView then corrects it
        // through onPageSelected.
        tab_layout.setTabData(titles,0);
        tab_layout.setCallback(new TabLayoutCallback() {
            @Override
            public void onClickItem(View view, int position) {
                vp_viewpager.setCurrentItem(position,false);
                status= position+1;
            }
        });
        // A limit of 4 covers the other three pages, so once created no page is torn down while
        // swiping.
        vp_viewpager.setOffscreenPageLimit(4);
        // The listener must be registered before the setCurrentItem call below, so that a non-zero
        // pageIndex also moves the tab highlight.
        vp_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab_layout.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_viewpager.setCurrentItem(pageIndex,false);
    }
    /**
     * Caches pages by position, so a repeated getItem for the same position returns the same
     * fragment instance rather than a new one.
     */
    public class ItemsPagerAdapter extends FragmentPagerAdapter {
        Context mContext;
        Map<Integer, ReturnGoodsStatusFragment> map;
        int count=0;
        public ItemsPagerAdapter(FragmentManager fm, Context context,int len) {
            super(fm);
            mContext = context;
            map = new HashMap<Integer, ReturnGoodsStatusFragment>();
            count=len;
        }
        @Override
        public Fragment getItem(int position) {
            ReturnGoodsStatusFragment frag = map.get(position);
            if(frag==null) {
                frag = new ReturnGoodsStatusFragment();
                // Status is position plus one; for example, position 2 gives status 3, which that
                // page sends with its list query.
                frag.setPosition(position+1);
                map.put(position, frag);
            }
            return frag;
        }

        @Override
        public int getCount() {
            return count;
        }
    }

}
