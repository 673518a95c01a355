/*
 * Hosts the after-sales screen: a ViewPager of four pages kept in step with a custom tab strip.
 * Page 0 is a SaleOrderDetailInfoFragment, and pages 1 to 3 are ReturnGoodsFragment instances
 * given states 1, 2 and 3. A tab tap moves the pager, and a pager swipe moves the tab highlight,
 * so each path must update the other view. A search button in the title bar opens
 * SearchReturnGoodsFragment.
 */
package com.app.shopstore.ui.sale;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.ViewType;
import com.app.shopstore.controls.MyTabLayoutV2;
import com.app.shopstore.controls.TabLayoutCallback;
import com.app.shopstore.utils.ActivityManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleFragment extends BaseFragment {

    @BindView(R.id.vp_viewpager)
    ViewPager vp_viewpager;
    @BindView(R.id.tab_layout)
    MyTabLayoutV2 tab_layout;

    // 所有选项卡标题列表
    private String[] titles = {"申请售后", "处理中", "已完成", "申请记录"};

    private SaleOrderDetailInfoFragment orderListFragment;

    private ReturnGoodsFragment returnGoodsFragment;
    private ReturnGoodsFragment returnGoodsFragment1;
    private ReturnGoodsFragment returnGoodsFragment2;

    private List<Fragment> fragments;

    /**
     * Sets the title and the right-hand search button as side effects before returning the layout
     * id.
     */
    @Override
    public int getLayoutId() {
        setTitle("订单售后");
        initSaveBar();
        return R.layout.sale_fragment1;
    }

    /**
     * Does nothing when the base class gives back no TextView for the right slot.
     */
    public void initSaveBar() {
        TextView rightView = (TextView) getRightView(ViewType.TextView);
        if (rightView != null) {
            rightView.setText("搜索");
            rightView.setOnClickListener(view -> {
                ActivityManagerUtils.startActivity(getContext(), SearchReturnGoodsFragment.class, null);
            });
        }
    }

    /**
     * Starts at 1, matching the first tab; pageIndex picks the page initView shows first.
     */
    private int status = 1;
    private int pageIndex = 0;

    @Override
    public void initView() {
        // The order of the adds fixes page positions: 0 is the order list, and positions 1, 2 and
        // 3 hold states 1, 2 and 3.
        fragments = new ArrayList<Fragment>();
        orderListFragment = new SaleOrderDetailInfoFragment();
        returnGoodsFragment = new ReturnGoodsFragment();
        returnGoodsFragment.setState(1);
        returnGoodsFragment1 = new ReturnGoodsFragment();
        returnGoodsFragment1.setState(2);
        returnGoodsFragment2 = new ReturnGoodsFragment();
        returnGoodsFragment2.setState(3);

        fragments.add(orderListFragment);
        fragments.add(returnGoodsFragment);
        fragments.add(returnGoodsFragment1);
        fragments.add(returnGoodsFragment2);

        ItemsPagerAdapter adapter = new ItemsPagerAdapter(getChildFragmentManager(), getContext(), fragments);
        vp_viewpager.setAdapter(adapter);

        tab_layout.setTabStyle(-1);
        tab_layout.setLayoutId(R.layout.order_status_tab);
        tab_layout.setTabData(titles, 0);
        tab_layout.setCallback(new TabLayoutCallback() {
            @Override
            public void onClickItem(View view, int index) {
                // Passing false switches pages without the scroll animation. status takes the tab
                // index plus one, so tapping index 2 stores 3.
                vp_viewpager.setCurrentItem(index, false);
                status = index + 1;
                mPosition = index;
            }
        });

        // With four pages, a limit of four keeps every other page alive, so switching tabs does
        // not rebuild their views.
        vp_viewpager.setOffscreenPageLimit(4);
        vp_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping.
                tab_layout.setCurrentItem(position);
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_viewpager.setCurrentItem(pageIndex, false);
    }

    /**
     * Serves pages straight from the list it is given, so page positions and the page count follow
     * that list.
     */
    public class ItemsPagerAdapter extends FragmentPagerAdapter {
        int count;
        Context mContext;
        List<Fragment> fragments;

        public ItemsPagerAdapter(FragmentManager fm, Context context, List fragments) {
            super(fm);
            this.mContext = context;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Last selected page index, updated by both tab taps and page changes.
     */
    private int mPosition = 0;
}
