/*
 * Shows the user's messages in a list and reloads them from the server each time the fragment
 * becomes visible. initView creates the shared data list and an adapter that renders it, and
 * loadData refills that same list in place. Each row shows the type, body and date, picks an icon
 * from the type and readflag, and on tap posts event 1032 and opens MessageContentFragment with
 * the message fields in a Bundle. The read-all button asks the server to mark messages read, shows
 * its reply text and reloads, so loadData needs initView to have run first.
 */
package com.app.shopstore.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.main.bean.MessageInfoBean;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    private CommonAdapter adapter;
    private List<MessageInfoBean> data;

    @Override
    public int getLayoutId() {

        showTitleBar(false);

        return R.layout.message_fragment;
    }

    @Override
    public void initView() {

        data = new ArrayList<>();

        MessageInfoBean mtp = new MessageInfoBean();

        // The adapter keeps a reference to this exact list, so later updates must change its
        // contents rather than replace it.
        adapter = listView.setAdpter(R.layout.message_fragment_item, data, new ListItemCallback<MessageInfoBean>() {
            @Override
            public void apply(ViewHolder holder, MessageInfoBean entity, int position) {

                holder.setText(R.id.tv_title, entity.mtype);
                holder.setText(R.id.tv_content, entity.minfo);
                holder.setText(R.id.tv_date, entity.mdate);

                holder.getConvertView().setOnClickListener(v -> {

                    Bundle bundle = new Bundle();
                    bundle.putInt("id",entity.id);
                    bundle.putString("title", entity.mtype);
                    bundle.putString("body", entity.minfo);
                    // A message with no picture gets type 0 and an empty path; otherwise type 1
                    // carries picpath. For example, a null picpath gives type 0 and "".
                    if(TextUtils.isEmpty(entity.picpath)) {
                        bundle.putInt("type", 0);
                        bundle.putString("path", "");
                    }else {
                        bundle.putInt("type", 1);
                        bundle.putString("path", entity.picpath);
                    }
                    postEvent(new EventMessenger(1032));
                    ActivityManagerUtils.startActivity(getContext(), MessageContentFragment.class, bundle);
                });

                ImageView imageView = holder.getView(R.id.iv_image);
                // Each of the three known type labels has two icon variants; readflag 1 selects
                // the first and any other value selects the "_1" variant.
                if(entity.mtype.equals("优惠促销")) {
                    if(entity.readflag==1) {
                        imageView.setImageResource(R.drawable.ic_msg_3);
                    }else {
                        imageView.setImageResource(R.drawable.ic_msg_3_1);
                    }
                }else if(entity.mtype.equals("到货通知")) {
                    if(entity.readflag==1) {
                        imageView.setImageResource(R.drawable.ic_msg_1);
                    }else {
                        imageView.setImageResource(R.drawable.ic_msg_1_1);
                    }
                }else if(entity.mtype.equals("服务通知")) {
                    if(entity.readflag==1) {
                        imageView.setImageResource(R.drawable.ic_msg_2);
                    }else {
                        imageView.setImageResource(R.drawable.ic_msg_2_1);
                    }
                }
            }
        });
    }

    public void loadData() {
        showLoading("加载数据...");
        ApiShop.getMessageItems(response -> {

            // The loading indicator is hidden before the checks, so it also goes away when a check
            // below returns early.
            hideLoading();
            // A missing response, a non-Ok code or data that doesn't convert leaves the current
            // list and screen unchanged.
            if(null == response) return;
            if(response.code != Result.Ok) return;

            List<MessageInfoBean> infos = JsonUtils.convert_array(response.data, MessageInfoBean.class);

            if(null == infos) return;

            // Clearing and refilling the shared list, rather than assigning a new one, is what
            // lets notifyDataSetChanged show the new rows.
            data.clear();
            data.addAll(infos);

            if(null != adapter) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        // Becoming hidden does nothing; each time the fragment is shown again, the list is fetched
        // again.
        if(visible) {
            loadData();
        }
    }

    @OnClick(R.id.btn_readAll)
    public void btn_readAll() {
        ApiShop.readAll(response -> {

            ToastUtils.showLong(response.message);
            // Reloading after the server reply brings in the updated readflag values, so the row
            // icons switch variants.
            loadData();
        });
    }
}
