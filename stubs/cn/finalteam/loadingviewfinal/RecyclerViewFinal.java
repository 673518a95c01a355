// Stand-in for cn.finalteam.loadingviewfinal.RecyclerViewFinal (loadingviewfinal), which no Maven
// registry serves. A RecyclerView whose header views (addHeaderView) come before the adapter's
// items; it has no load-more footer of its own.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFinal extends RecyclerView {

    private final List<View> mHeaders = new ArrayList<>();

    public RecyclerViewFinal(Context context) {
        super(context);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new HeaderAndFooterRecyclerViewAdapter(adapter, mHeaders));
    }
}
