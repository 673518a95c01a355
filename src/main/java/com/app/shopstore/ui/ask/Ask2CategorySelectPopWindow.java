/*
 * Bottom pop-up listing six fixed goods categories. Tapping one posts event 1019 with the payload
 * "name;position" on the event bus and closes; cancel closes without posting. initView fills data
 * and binds it through listView.setAdpter, whose callback sets each row's text and click handler.
 * Ask2Fragment handles 1019 and shows the name part.
 */
package com.app.shopstore.ui.ask;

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

public class Ask2CategorySelectPopWindow extends BasePopWindow {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    private List<TimeInfoBean> data;
    private CommonAdapter adapter;

    public Ask2CategorySelectPopWindow(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Event registration and the background flag are set here, as the layout id is requested,
        // before the view is built.
        registerEvent();
        mIsShowBackground = true;
        return R.layout.send_time_select_pop_window;
    }

    @Override
    public void initView() {
        data = new ArrayList<>();
        TimeInfoBean bean1 = new TimeInfoBean();
        bean1.name = "干调类";
        TimeInfoBean bean2 = new TimeInfoBean();
        bean2.name = "辅助类";
        TimeInfoBean bean3 = new TimeInfoBean();
        bean3.name = "粮油类";

        TimeInfoBean bean4 = new TimeInfoBean();
        bean4.name = "面粉类";

        TimeInfoBean bean5 = new TimeInfoBean();
        bean5.name = "酒饮类";

        TimeInfoBean bean6 = new TimeInfoBean();
        bean6.name = "其它类";

        data.add(bean1);
        data.add(bean2);
        data.add(bean3);
        data.add(bean4);
        data.add(bean5);
        data.add(bean6);

        adapter = listView.setAdpter(R.layout.send_time_select_pop_window_item, data, new ListItemCallback<TimeInfoBean>() {
            @Override
            public void apply(ViewHolder holder, TimeInfoBean item, int index) {
                // Positions are 1-based: the row at index 2 posts "粮油类;3" and stores 3 in
                // item.position.
                index = index + 1;
                holder.setText(R.id.tv_name, item.name);
                item.position = index;
                // The lambda needs an effectively final copy because index was reassigned.
                int finalIndex = index;
                holder.getConvertView().setOnClickListener(v -> {
                    String name = item.name + ";" + finalIndex;
                    EventMessenger messenger = new EventMessenger(1019, name);
                    postEvent(messenger);
                    close();
                });
            }
        });
    }

    @OnClick({R.id.btn_cancel})
    public void btn_cancel(View view) {
        close();
    }

    /**
     * One list row: name is shown, and position holds the 1-based row number set when the row is
     * bound.
     */
    public class TimeInfoBean {
        public String name;
        public int position;
    }
}
