/*
 * Popup that shows a list of TextInfoBean items supplied by the caller, labelled by Unit1, and
 * reports which one is tapped. The constructor stores ptypeid and keeps the caller's list, and
 * initView binds the adapter directly to that list. Tapping a row posts an EventMessenger with
 * code 1029 carrying the item serialized as JSON, then closes the popup.
 */
package com.app.shopstore.ui.sale.pop;

import android.app.Activity;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.sale.TextInfoBean;
import com.app.shopstore.utils.json.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class UnitPopWindow extends BasePopWindow {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    /**
     * This is the caller's own list object, not a copy, so changes made here are visible to the
     * caller and the other way round.
     */
    private List<TextInfoBean> data;
    private CommonAdapter adapter;
    private String ptypeid;
    private List<TextInfoBean> units;

    @Override
    public int getLayoutId() {
        registerEvent();
        this.mIsShowBackground = true;

        return R.layout.unit_pop_window;
    }

    public UnitPopWindow(Activity context, String ptypeid, List<TextInfoBean> data) {
        super(context);
        this.ptypeid = ptypeid;
        this.data = data;
    }

    @Override
    public void initView() {
        // Reuses the send-time row layout; only its tv_name view is filled, here with Unit1.
        adapter = listView.setAdpter(R.layout.send_time_select_pop_window_item, data, new ListItemCallback<TextInfoBean>() {
            @Override
            public void apply(ViewHolder holder, TextInfoBean item, int position) {
                holder.setText(R.id.tv_name, item.Unit1);
                holder.getConvertView().setOnClickListener(view -> {
                    // Subscribers must match code 1029, which tells this selection apart from the
                    // 1030 reason pick, and convert the JSON back into a TextInfoBean. The event
                    // is posted before close.
                    postEvent(new EventMessenger(1029,JsonUtils.toString(item)));
                    close();
                });
            }
        });
    }

    private void loadData()
    {
        ApiShop.getUnitItems(ptypeid,response -> {
            if (response == null) {
                return;
            }
            if (response.code != Result.Ok) {
                return;
            }
            List<TextInfoBean> itemInfos = JsonUtils.convert_array(response.data, TextInfoBean.class);
            if (itemInfos == null) {
                return;
            }
            data.clear();
            data.addAll(itemInfos);
            adapter.notifyDataSetChanged();

        });
    }
}
