/*
 * Shows a popup offering two fixed labels built inside initView, so the caller passes nothing but
 * the activity. Tapping a row posts event code 1018 with the payload "name;index", where index is
 * the 1-based row position, then closes the popup; the cancel button only closes it. listView is
 * assigned by the generated binding class, which has to run before initView.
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TicketSelectPopWindow extends BasePopWindow {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    private CommonAdapter adapter;
    private List<TimeInfoBean> data;
    public TicketSelectPopWindow(Activity activity){
        super(activity);
    }

    @Override
    public int getLayoutId() {
        registerEvent();
        this.mIsShowBackground=true;
        return R.layout.send_time_select_pop_window;
    }

    @Override
    public void initView() {
        data=new ArrayList<>();
        TimeInfoBean info=new TimeInfoBean();
        info.name="增值税普通发票";
        TimeInfoBean info1=new TimeInfoBean();
        info1.name="增值税专用发票";
        data.add(info);
        data.add(info1);
        adapter = listView.setAdpter(R.layout.send_time_select_pop_window_item, data, new ListItemCallback<TimeInfoBean>() {
            @Override
            public void apply(ViewHolder holder, TimeInfoBean info, int position) {
                // The first row, at position 0, gets index 1, so its payload is "<name>;1".
                int index=position+1;
                holder.setText(R.id.tv_name, info.name);
                // The bean keeps the index from whichever position it was last bound at.
                info.position=index;
                holder.getConvertView().setOnClickListener(view -> {
                        postEvent(new EventMessenger(1018, info.name+";"+index));
                    close();
                });
            }
        });
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing popup.
     */
    public class  TimeInfoBean{
        public String name;
        public int position;
    }

    @OnClick({R.id.btn_cancel})
    public void btn_cancel(View view) {
        close();
    }

}
