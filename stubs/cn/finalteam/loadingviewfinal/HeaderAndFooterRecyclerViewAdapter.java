// Stand-in for cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter (loadingviewfinal),
// which no Maven registry serves. Wraps an adapter and shows RecyclerViewFinal's header views before
// its items (and RecyclerViewV2's header view). OnItemClickListener is only a parameter type in this
// project; nothing calls it.
package cn.finalteam.loadingviewfinal;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types at or below this are headers (header i = HEADER_TYPE - i). */
    private static final int HEADER_TYPE = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInner;
    private final List<View> mHeaders;

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<?> inner, List<View> headers) {
        mInner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner;
        mHeaders = headers;
        // Any change of the wrapped list redraws the whole list (positions shift by the headers).
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return HEADER_TYPE - position;
        }
        return mInner.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = HEADER_TYPE - viewType;
        if (viewType <= HEADER_TYPE && index < mHeaders.size()) {
            return new RecyclerView.ViewHolder(mHeaders.get(index)) { };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= mHeaders.size()) {
            mInner.onBindViewHolder(holder, position - mHeaders.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInner.getItemCount();
    }

    public interface OnItemClickListener {
    }
}
