/*
 * Shows a popup list of TimeInfoBean rows on its own layout, posting event code 1017 with the
 * tapped row's name and then closing; the cancel button only closes it. getLayoutId registers for
 * events and turns on the background flag before returning the layout id, and initView attaches a
 * fresh list to listView, which the generated binding class assigns.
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

public class YouHuiQuanSelectPopWindow extends BasePopWindow {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    private CommonAdapter adapter;
    private List<TimeInfoBean> data;
    public YouHuiQuanSelectPopWindow(Activity activity){
        super(activity);
    }

    @Override
    public int getLayoutId() {
        registerEvent();
        this.mIsShowBackground=true;
        return R.layout.you_hui_quan_select_pop_window;
    }

    @Override
    public void initView() {
        data=new ArrayList<>();

        adapter = listView.setAdpter(R.layout.you_hui_quan_select_pop_window_item, data, new ListItemCallback<TimeInfoBean>() {
            @Override
            public void apply(ViewHolder holder, TimeInfoBean info, int position) {
                holder.setText(R.id.tv_name, info.name);
                holder.getConvertView().setOnClickListener(view -> {
                        // Unlike the date and time popups, the payload is the plain name string
                        // rather than JSON.
                        postEvent(new EventMessenger(1017, info.name));
                    close();
                });
            }
        });
    }

    /**
     * A separate inner class from TicketSelectPopWindow.TimeInfoBean and the order bean of the
     * same name; it carries only a name.
     */
    public class  TimeInfoBean{
        public String name;
    }

    @OnClick({R.id.btn_cancel})
    public void btn_cancel(View view) {
        close();
    }

}
