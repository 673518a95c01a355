/*
 * Wraps a pull-to-refresh layout around a paging RecyclerView and tracks which page the host
 * should fetch. Pulling down resets the page to app.pageIndex and calls the refresh callback.
 * Pulling up advances the page and calls the load-more callback, but only while the last page came
 * back full. The host reports the outcome through loadDataCompleted or onNetException, which read
 * optType to close the matching indicator. The list stays linear until setColumns swaps in a grid.
 */
package com.app.shopstore.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class RecyclerViewExt extends LinearLayout {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerViewFinal recyclerView;

    @BindView(R.id.view_root)
    LinearLayout view_root;

    @BindView(R.id.view_empty)
    EmptyView view_empty;

    @BindView(R.id.view_footer)
    ClassicsFooter view_footer;

    private RefreshCallback refreshCallback;
    private RefreshCallback loadMoreCallback;
    private View headerView;
    private View loadMoreView;
    private View mEmptyView;

    private boolean isCompleted = true;
    /**
     * A page counts as full, meaning more may follow, only at exactly this many items.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Page requested last; it starts at app.pageIndex and grows by one per load-more.
     */
    private int pageIndex = app.pageIndex;


    /**
     * 0 after a refresh pull, 1 after a load-more pull; loadDataCompleted and onNetException
     * branch on it.
     */
    private int optType = 0;
    private int completedPageIndex = 0;
    /**
     * True only after the last reported page held exactly PAGE_SIZE items; it gates load-more.
     */
    private boolean isHasData = false;

    public RecyclerViewExt(Context context) {
        super(context);
        init();
    }

    public RecyclerViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this view and binds the annotated fields; every later call
        // relies on them being set.
        View view = inflate(getContext(), R.layout.ptr_recyclerview, this);
        ButterKnife.bind(this, view);

        refreshLayout.setReboundDuration(800);//回弹动画时长（毫秒）
        refreshLayout.setDragRate(1f);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                log.write("onRefresh");
                // A refresh restarts paging from the first page, so a later load-more continues
                // from there.
                optType = 0;
                pageIndex = app.pageIndex;
                if (refreshCallback != null)
                    refreshCallback.apply(pageIndex);
                else {
                    log.write("onRefresh 1");
                    refreshLayout.finishRefresh(); // 不回调，则成功或失败消息都要处理掉。
                }

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                optType = 1;
                // If the last page was not full, the footer closes at once and pageIndex does not
                // move.
                if (!isHasData) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Advancing before the call hands the callback the page to fetch, e.g.
                // app.pageIndex + 1 after a refresh; onNetException steps it back on failure.
                pageIndex++;
                if (loadMoreCallback != null)
                    loadMoreCallback.apply(pageIndex);
                else
                    refreshLayout.finishLoadMore();
            }
        });

        recyclerView.setHasFixedSize(true);
        // Starts as a single-column list; setColumns replaces this manager.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
    }

    public void setSpanSizeCallback(SpanSizeCallback spanSizeCallback) {
        this.spanSizeCallback = spanSizeCallback;
    }

    public void setRefreshCallback(RefreshCallback callback) {
        // A null callback is ignored, so an earlier one stays in place.
        if (callback != null)
            this.refreshCallback = callback;
    }

    public void setLoadMoreCallback(RefreshCallback callback) {
        if (callback != null) {
            this.loadMoreCallback = callback;
            // The footer becomes visible only once a load-more handler exists.
            if (view_footer != null)
                view_footer.setVisibility(View.VISIBLE);
        }
    }


    private SpanSizeCallback spanSizeCallback;

    public void setColumns(final int number) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), number);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a header added, position 0 spans the whole row; e.g. setColumns(3) gives
                // the header span 3 and every item span 1.
                if (headerView != null && position == 0) {
                    return number;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);


    }

    public void isNested(boolean is) {
        if (is) {
            // Only turns nested scrolling off; passing false leaves the current setting unchanged.
            this.setNestedScrollingEnabled(false);
        }
    }

    public void setHasLoadMore(int currPageCount) {

        if (refreshLayout != null) {

            // Exactly 20 items means another page may exist; fewer, such as 7, or more, such as
            // 25, sets no-more-data and stops load-more.
            if (currPageCount < PAGE_SIZE || currPageCount > PAGE_SIZE) {
                isHasData = false;
                refreshLayout.setNoMoreData(true);
            } else if (currPageCount == PAGE_SIZE) {
                isHasData = true;
                refreshLayout.setNoMoreData(false);
            }

        }


    }


    public void addHeaderView(View v) {
        if (v != null) {
            // Remembered so the grid span lookup can give the header a full row.
            this.headerView = v;
            recyclerView.addHeaderView(v);
        }

    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void finishRefresh() {

        if (refreshLayout != null)
            refreshLayout.finishRefresh();
    }

    public void finishLoadMore() {

        if (refreshLayout != null)
            refreshLayout.finishLoadMore();
    }

    public boolean isHasData() {
        return isHasData;
    }

    /**
     * On the refresh path, 0 items shows the empty view and any more hides it, then the header
     * indicator closes; on the load-more path, the empty view is hidden and the footer closes.
     * E.g. a refresh returning 20 items keeps load-more on, and a following load-more returning 5
     * sets no-more-data.
     */
    public void loadDataCompleted(int currPageCount) {

        setHasLoadMore(currPageCount);

        if (optType == 0) {
            if (currPageCount == 0)
                setEmptyView(true);
            else if (currPageCount > 0)
                setEmptyView(false);

            finishRefresh();
        } else if (optType == 1) {
            setEmptyView(false);
            finishLoadMore();
        }

    }

    public void onNetException() {

        // Closes whichever indicator optType marks as active; a failed load-more steps pageIndex
        // back, so the next pull asks for the same page again.
        if (optType == 0)
            finishRefresh();
        else if (optType == 1) {
            pageIndex--;
            finishLoadMore();
        }

        ToastUtils.showShort("网络异常,请稍后再试!");
    }

    public void setEmptyView(boolean isShow) {
    }

    /**
     * Per-position span size hook, stored through setSpanSizeCallback.
     */
    public interface SpanSizeCallback {
        int apply(int index);
    }
}
