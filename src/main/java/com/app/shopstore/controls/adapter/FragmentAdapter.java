/*
 * Pages through a fixed list of fragments in a ViewPager, with one page per list entry in list
 * order.
 */
package com.app.shopstore.controls.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> list;

    public FragmentAdapter(FragmentManager fm, Context context, List<Fragment> list) {
        super(fm);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so FragmentPagerAdapter finds each page's fragment again by its
        // index.
        return position;
    }
}
