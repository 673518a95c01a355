/*
 * Lists coupons fetched from getMyYouHuiQuanList, using the billno and json strings from the
 * arguments. Tapping a coupon posts it as JSON in event 1017 and finishes the hosting activity.
 * With no arguments, initView returns early, so neither the list nor the adapter is set up and
 * nothing is loaded.
 */
package com.app.shopstore.ui.order;

import android.os.Bundle;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.user.bean.FuLiInfoBean;
import com.app.shopstore.utils.json.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyYouHuiQuanFragment extends BaseFragment {


    @BindView(R.id.listView)
    RecyclerViewV2 listView;



    private List<FuLiInfoBean> data ;

    private CommonAdapter adapter;

    /**
     * Both values come from the arguments and are passed to the server unchanged.
     */
    private String jsonData;
    private String billno;

    @Override
    public int getLayoutId() {

        setTitle("我的优惠劵");

        return R.layout.my_you_hui_quan_fragment;
    }


    @Override
    public void initView() {

        Bundle bundle  = getArguments();
        // Returning here also skips creating data and adapter.
        if (bundle == null) return;


         jsonData = bundle.getString("json");

         billno = bundle.getString("billno");

        data = new ArrayList<>();

        adapter = listView.setAdpter(R.layout.my_you_hui_quan_fragment_item, data, new ListItemCallback<FuLiInfoBean>() {
            @Override
            public void apply(ViewHolder holder, FuLiInfoBean item, int position) {

                holder.setText(R.id.tv_amount,""+item.Couponvalue);
                holder.setText(R.id.tv_use_state,item.Usestate);
                holder.setText(R.id.tv_desp,item.Comment);
                // Dates are joined as begin - end, exactly as received, with no reformatting.
                holder.setText(R.id.tv_date,String.format("%s - %s",item.Begindate,item.enddate));
                holder.setText(R.id.tv_type,item.Coupondes);

                // The whole row is the tap target; finish is called only while the fragment is
                // attached to an activity.
                holder.getConvertView().setOnClickListener((v)->{

                    String json = JsonUtils.toString(item);
                    postEvent(new EventMessenger(1017,json));
                    if (getActivity()  != null) getActivity().finish();

                });

            }
        });

        loadData();




    }

    /**
     * Replaces the rows only on an Ok response whose data parses as a list; a null response, a
     * failure code or unparsable data keeps the current rows and only hides the loading state.
     */
    private void loadData()
    {

        showLoading("数据加载...");

        ApiShop.getMyYouHuiQuanList(billno, jsonData,res-> {

            hideLoading();

            if (res == null) return;
            if (res.code != Result.Ok)
            {
                return;
            }
            List<FuLiInfoBean> coupons =  JsonUtils.convert_array(res.data,FuLiInfoBean.class);
            if(coupons == null) return;


            data.clear();
            data.addAll(coupons);

            adapter.notifyDataSetChanged();


        });

    }




}
