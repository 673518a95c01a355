/*
 * Shows a popup list of DateInfoBean entries handed in by the caller, each row labeled with its
 * date and str fields joined by one space. Tapping a row posts an EventMessenger with code 1025
 * whose payload is that bean serialized by JsonUtils, then closes the popup; the cancel button
 * only closes it. The constructor stores the list, getLayoutId registers for events and turns on
 * the background flag before returning the layout id, and initView builds the adapter over
 * listView, which only the generated binding class assigns.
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
import com.app.shopstore.ui.order.bean.DateInfoBean;
import com.app.shopstore.utils.json.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SendDateSelectPopWindow extends BasePopWindow {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    private CommonAdapter adapter;
    private List<DateInfoBean> data;
    private List<DateInfoBean> dates;

    public SendDateSelectPopWindow(Activity activity, List<DateInfoBean> dateList){
        super(activity);
        data = dateList;
    }

    @Override
    public int getLayoutId() {
        registerEvent();
        this.mIsShowBackground=true;
        return R.layout.send_time_select_pop_window;
    }

    @Override
    public void initView() {

        adapter = listView.setAdpter(R.layout.send_time_select_pop_window_item, data, new ListItemCallback<DateInfoBean>() {
            @Override
            public void apply(ViewHolder holder, DateInfoBean info, int position) {
                // Plain string concatenation: date "A" and str "B" show as "A B", and a null field
                // shows as the text "null".
                holder.setText(R.id.tv_name, info.date+" "+info.str);
                holder.getConvertView().setOnClickListener(view -> {
                    postEvent(new EventMessenger(1025,
                            JsonUtils.toString(info)));
                    close();
                });
            }
        });
    }


    @OnClick({R.id.btn_cancel})
    public void btn_cancel(View view) {
        close();
    }

}
