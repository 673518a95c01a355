/*
 * Shows a popup list built from an array of names and reports the tapped row as JSON with event
 * code 1016, then closes; the cancel button only closes it. The constructor turns the names into
 * beans before any view exists, getLayoutId registers for events and turns on the background flag,
 * and initView hands that list to listView. listView is assigned only by the generated binding
 * class, so that binding must exist before initView runs.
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
import com.app.shopstore.ui.order.bean.TimeInfoBean;
import com.app.shopstore.utils.json.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SendTimeSelectPopWindow extends BasePopWindow {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    private CommonAdapter adapter;
    private List<TimeInfoBean> data;
    private boolean isNow;
    private int hour;
    public SendTimeSelectPopWindow(Activity activity, boolean isNow,int hour,String[] name){
        super(activity);
        this.hour=hour;
        this.isNow=isNow;
        data=new ArrayList<>();
        // Ids are 1-based in array order: names {"A","B"} give beans with id 1 and id 2. An empty
        // array yields an empty list, and a null array throws NullPointerException at name.length.
        for(int i=0;i<name.length;i++){
            TimeInfoBean info=new TimeInfoBean();
            info.id=i+1;
            info.name=name[i];
            data.add(info);
        }
    }
    @Override
    public int getLayoutId() {
        registerEvent();
        this.mIsShowBackground=true;
        return R.layout.send_time_select_pop_window;
    }

    @Override
    public void initView() {

        adapter = listView.setAdpter(R.layout.send_time_select_pop_window_item, data, new ListItemCallback<TimeInfoBean>() {
            @Override
            public void apply(ViewHolder holder, TimeInfoBean info, int position) {
                    holder.setText(R.id.tv_name, info.name);
                    holder.getConvertView().setOnClickListener(view -> {
                        postEvent(new EventMessenger(1016, JsonUtils.toString(info)));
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
