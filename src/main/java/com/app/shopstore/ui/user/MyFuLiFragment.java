/*
 * Shows the user's coupon list from ApiShop.getMyFuLiList in a RecyclerViewV2. initView binds the
 * adapter to an empty list and then loads once. The response replaces that list's contents, and
 * the adapter is told to redraw.
 */
package com.app.shopstore.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.user.bean.FuLiInfoBean;
import com.app.shopstore.utils.json.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyFuLiFragment extends BaseFragment {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    /**
     * The adapter keeps this list, so loadData changes its contents and never assigns a new one.
     */
    private List<FuLiInfoBean> data;
    private CommonAdapter adapter;

    @Override public int getLayoutId() {
        setTitle("我的福利");
        return R.layout.my_fu_li_fragment_1;
    }


    @Override public void initView() {
        data = new ArrayList<>();
        adapter=listView.setAdpter(R.layout.my_fu_li_fragment_1_item, data, new ListItemCallback<FuLiInfoBean>() {
            @Override public void apply(ViewHolder holder, FuLiInfoBean item, int position) {
                TextView tv_sign = holder.getView(R.id.tv_sign);
                // Only the first row hides tv_sign; every later row shows it.
                if(position==0)tv_sign.setVisibility(View.GONE);
                else tv_sign.setVisibility(View.VISIBLE);

                // Appending "" turns Couponvalue into text whatever its type, so a null value
                // shows as "null".
                holder.setText(R.id.tv_amount, item.Couponvalue+"");
                holder.setText(R.id.tv_use_state,item.Usestate);
                holder.setText(R.id.tv_desp,item.Comment);
                // Shows the validity range as "begin - end"; a missing value shows as "null".
                holder.setText(R.id.tv_date,String.format("%s - %s",item.Begindate,item.enddate));
                holder.setText(R.id.tv_type,item.Coupondes);

            }
        });
        // Runs only from initView, so the list refreshes when the view is built, not on visibility
        // changes.
        loadData();
    }

    private void loadData() {
        showLoading("数据加载...");
        ApiShop.getMyFuLiList(httpResp -> {
            // The spinner is hidden before the checks, so it closes on failure too.
            hideLoading();
            // A null response, a non-Ok code or unparsable data leaves the current list as it is.
            if(httpResp==null)return;
            if(httpResp.code!= Result.Ok)return;
            List<FuLiInfoBean> temp_data = JsonUtils.convert_array(httpResp.data, FuLiInfoBean.class);
            if(temp_data==null)return;

            data.clear();
            data.addAll(temp_data);
            adapter.notifyDataSetChanged();
        });
    }
}
