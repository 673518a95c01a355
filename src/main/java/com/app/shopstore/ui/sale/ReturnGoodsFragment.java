/*
 * Lists after-sale return applications from three months ago up to today, filtered by the state
 * and keyword fields. initView works out the date range once and attaches an adapter to the data
 * list. Each time the fragment becomes visible, the keyword is cleared and loadData replaces the
 * list's contents from the server. Rows still pending can be cancelled, and a successful cancel
 * reloads the list. setState only changes the value used by the next load and does not reload by
 * itself.
 */
package com.app.shopstore.ui.sale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.sale.bean.BillBackItemInfoBean;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.http.HttpResponse;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReturnGoodsFragment extends BaseFragment {
    private String startDate;
    private int mYear;
    private int mDay;
    private int mMonth;
    private int mYear1;
    private int mDay1;
    private int mMonth1;
    private String endDate;
    /**
     * Sent unchanged to the server as the status filter; it starts at 1 until setState changes it.
     */
    private int state = 1;
    private String keyword = "";
    /**
     * The adapter holds this instance, so loadData clears and refills it instead of assigning a
     * new list.
     */
    private List<BillBackItemInfoBean> data;
    private CommonAdapter adapter;

    @BindView(R.id.listView)
    RecyclerViewV2 listView;


    @Override
    public int getLayoutId() {
        setTitle("订单售后");
        return R.layout.return_goods_fragment1;
    }

    public void setState(int state)
    {
        this.state = state;
    }
    @Override
    public void initView() {

        // 起始日期为三个月前
        Calendar mCal = Calendar.getInstance();
        // add() moves back into the previous year and keeps the day within the month, so February
        // becomes November of the previous year and 31 May becomes the last day of February.
        mCal.add(Calendar.MONTH, -3);
        mYear = mCal.get(Calendar.YEAR);
        mMonth = mCal.get(Calendar.MONTH);
        mDay = mCal.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at zero, so March (2) becomes "03". The dates are set only here,
        // so the range stays fixed while the fragment lives.
        startDate = String.format("%d-%02d-%02d", mYear, (mMonth + 1), mDay);

        Calendar mCal1 = Calendar.getInstance();
        mYear1 = mCal1.get(Calendar.YEAR); // 获取当前年份
        mMonth1 = mCal1.get(Calendar.MONTH);// 获取当前月份
        mDay1 = mCal1.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        endDate = String.format("%d-%02d-%02d", mYear1, (mMonth1 + 1), mDay1);

        data = new ArrayList<>();
         // Binds each row from the shared data list; rows are rebuilt from scratch, so every view
         // state below is set on each bind.
         adapter = listView.setAdpter(R.layout.return_goods_fragment1_item,data, new ListItemCallback<BillBackItemInfoBean>(){
            @Override
            public void apply(ViewHolder holder, BillBackItemInfoBean item, int position) {
                ImageView iv_image =  holder.getView(R.id.iv_image);
                PicUtils.loadImage(item.filepath, iv_image);
                holder.setText(R.id.tv_name, item.pfullname);
                holder.setText(R.id.tv_billno, item.billno);
                holder.setText(R.id.tv_thbillno, item.thbillno);
                holder.setText(R.id.tv_thstate, item.thstate);
                holder.setText(R.id.tv_price, item.assprice+"");
                holder.setText(R.id.tv_unit1, item.unit1);
                // The casts drop any fractional part, so a quantity of 3.0 shows as "3".
                holder.setText(R.id.tv_assqty, (int)item.assqty+"");
                holder.setText(R.id.tv_qty, (int)item.qty+"");
                holder.setText(R.id.tv_unit, item.unit2);
                holder.setText(R.id.tv_reason,item.applyreason);
                holder.setText(R.id.tv_summary,item.applydes);
                holder.setText(R.id.tv_applydate,item.applydate);

                LinearLayout btn_cancel = holder.getView(R.id.btn_cancel);
                // The cancel button is visible only when the state text equals the pending label;
                // any other state hides it.
                if(item.thstate.equals("待处理"))
                {
                    btn_cancel.setVisibility(View.VISIBLE);
                }else
                    btn_cancel.setVisibility(View.GONE);
                // The listener is replaced on each bind, so a recycled row cancels the item it
                // currently shows.
                btn_cancel.setOnClickListener((View v)->{
                    ApiShop.cancelApplySaleService(item.id, (HttpResponse response) -> {

                        if(response==null) return;
                        if(response.code!= Result.Ok) return;
                        ToastUtils.showShort(response.message);
                        // A successful cancel reloads the whole list with the current filters; a
                        // failed one is ignored silently.
                        loadData();
                    });

                });
            }
        });

    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        if(isVisible)
        {
            // The keyword is reset on every visibility change before reloading, so an earlier
            // search does not carry over.
            keyword="";
            loadData();
        }
    }

    private void loadData()
    {
        showLoading("数据加载...");
        ApiShop.getBillBackList( startDate,endDate,state, keyword, (HttpResponse response) -> {
            // The loader is hidden before any checks, so it closes even when the response is null
            // or reports an error.
            hideLoading();
            if (response == null) return;
            if (response.code != Result.Ok) return;
            List<BillBackItemInfoBean> items = JsonUtils.convert_array(response.data, BillBackItemInfoBean.class);
            // If parsing fails, the previous rows stay; an empty result clears the list.
            if(items==null) return;
            data.clear();
            data.addAll(items);
            adapter.notifyDataSetChanged();
        });
    }
}
