/*
 * Shows a list of banks in a popup and reports which one was chosen. The constructor stores the
 * list. getLayoutId registers for events and asks for a background, and initView binds each bank
 * name to a row. Tapping a row posts an EventMessenger with code 1033 that carries that bank as
 * JSON, then closes the popup. The cancel button only closes it.
 */
package com.app.shopstore.ui.order.pop;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.BankInfoBean;
import com.app.shopstore.utils.json.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BankNamePopWindow extends BasePopWindow {
    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    private CommonAdapter adapter;
    private List<BankInfoBean> data;

    public BankNamePopWindow(Activity context,List<BankInfoBean> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        registerEvent();
        mIsShowBackground = true;
        // Reuses the send-time selection layouts for both the popup and its rows.
        return R.layout.send_time_select_pop_window;
    }

    @Override
    public void initView() {

        // The adapter is kept in a field, and rows follow the order of the list passed to the
        // constructor.
        adapter = listView.setAdpter(R.layout.send_time_select_pop_window_item, data, new ListItemCallback<BankInfoBean>() {
            @Override
            public void apply(ViewHolder holder, final BankInfoBean infoBean, final int position) {

                holder.setText(R.id.tv_name,infoBean.bankname);

                holder.getConvertView().setOnClickListener(v -> {
                    BankNamePopWindow.this.postEvent(new EventMessenger(1033, JsonUtils.toString(infoBean)));
                    close();
                });

            }
        });
    }


    @OnClick(R.id.btn_cancel)
    public void btn_cancel(View view) {
        close();
    }

}
