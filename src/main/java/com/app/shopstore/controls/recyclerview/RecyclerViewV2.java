/*
 * A RecyclerView that builds its own grid layout and adapter. setColumns installs a vertical grid,
 * and setAdpter wraps a list in a row adapter that hands each row to a ListItemCallback, with an
 * optional header view placed in front. addHeaderView must be called before setAdpter, because the
 * header is read only when the adapter is built.
 */
package com.app.shopstore.controls.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 基于并扩展 RecyclerView
 *  请使用 setAdpter 填充列表
 */
public class RecyclerViewV2 extends RecyclerView {

    private View headerView;
    private int columnsNumber;
    private CommonAdapter adapter;

    public RecyclerViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewV2(Context context) {
        super(context);
    }

    public void addHeaderView(View view) {
        this.headerView = view;
    }

    public void setColumns(int columnsNumber) {
        this.columnsNumber = columnsNumber;
        setHasFixedSize(true);
        // The span lookup reads headerView on every call. For example, with 3 columns and a
        // header, position 0 spans 3 cells and each later position spans 1.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), columnsNumber);
        //不设置 orientation 默认为 纵向
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //有 headerView 时 position 为0的数据 占满 整行(columnsNumber)
                return null != headerView && position == 0 ? columnsNumber : 1;
            }
        });
        setLayoutManager(mGridLayoutManager);
    }

    public void isNested(boolean isNest) {
        // Passing false leaves nested scrolling as it is rather than turning it back on.
        if (isNest) {
            setNestedScrollingEnabled(false);
        }
    }


    public void setOnClickListener(HeaderAndFooterRecyclerViewAdapter.OnItemClickListener onItemClickListener) {

    }

    public <T> CommonAdapter setAdpter(int layoutId, List<T> list, ListItemCallback<T> itemCallback) {

        // Without an earlier setColumns call, a one-column grid is used, which lays out like a
        // plain vertical list.
        if (columnsNumber == 0) {
            setColumns(1);
        }

        adapter = new CommonAdapter<T>(getContext(), layoutId, list) {
            @Override
            public void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, T item, int position) {
                if(itemCallback != null)itemCallback.apply(viewHolder,item, position);
            }
        };
        // A header view is shown as row 0, before the list's items.
        setAdapter(null == headerView ? adapter : new HeaderAndFooterRecyclerViewAdapter(adapter, Collections.singletonList(headerView)));
        // The inner row adapter is returned even when a header wrapper is installed.
        return adapter;
    }


}
