/*
 * Lists the user's orders for a fixed date window and lets the user open one. initView computes
 * the window and binds an empty list to the recycler view. It then calls loadData, whose response
 * replaces the list contents in place. Tapping a row moves the single highlight to that row and
 * starts the order detail screen for its bill number.
 */
package com.app.shopstore.ui.ask;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.OrderDetailInfoBean;
import com.app.shopstore.ui.user.OrderDetailInfoFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Ask3Fragment extends BaseFragment {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    private CommonAdapter adapter;
    private List<OrderDetailInfoBean> data;

    /**
     * 日期dialog
     */
    private Dialog datedlg1;
    private Dialog datedlg2;

    final int DATE_DIALOG = 1;
    /**
     * mYear and mMonth describe the month two months back, with mMonth zero-based as Calendar
     * returns it. mYear1 and mMonth1 describe the current month.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mYear1;
    private int mMonth1;
    private int mDay1;

    /**
     * The row currently highlighted. The click handler clears this row's flag before flagging the
     * tapped bean, so taps keep a single row highlighted.
     */
    private OrderDetailInfoBean selectItem;

    @Override
    public int getLayoutId() {
        String title = "我想要问";

        setTitle(title);

        return R.layout.ask_3_fragment;
    }


    @Override
    public void initView() {
        final Calendar c = Calendar.getInstance();
        // add() moves back into the previous year and keeps the day within the month, so January
        // gives November of the year before and 31 August gives 30 June.
        c.add(Calendar.MONTH, -2);
        mYear = c.get(Calendar.YEAR);//两个月前的年份
        mMonth = c.get(Calendar.MONTH);//两个月前的月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//两个月前的日期号码

        // Calendar months are zero-based, hence mMonth + 1, and the day is fixed at 1, so mDay
        // plays no part in the string. Example: if the current month is March, two months back is
        // January and the start is the 1st of January.
        String dateStartStr = String.format("%d-%02d-%02d", mYear, mMonth + 1, 1);


        final Calendar c1 = Calendar.getInstance();
        mYear1 = c1.get(Calendar.YEAR);//获取当前年份
        mMonth1 = c1.get(Calendar.MONTH);//获取当前月份
        // nextMonth is passed unchanged to Calendar.MONTH, so it is the zero-based index of the
        // month after the current one. Example: in March mMonth1 is 2, nextMonth is 3 (April) and
        // the end is the 30th of April. In December, 12 rolls over to January of the following
        // year on the default lenient calendar.
        int nextMonth = mMonth1 + 1;
        String dateEndStr = getDateLastDay(mYear1, nextMonth);

        data = new ArrayList<>();
        adapter = listView.setAdpter(R.layout.order_list_item, data, new ListItemCallback<OrderDetailInfoBean>() {
            @Override
            public void apply(ViewHolder holder, OrderDetailInfoBean bean, int postion) {
                holder.setText(R.id.tv_date, bean.Date);
                holder.setText(R.id.tv_order_number, bean.billno);
                holder.setText(R.id.tv_totalPrice, bean.billmoney);
                holder.setText(R.id.tv_pay_status, bean.billstate);

                LinearLayout linear = holder.getView(R.id.lin_body);
                // Rows are recycled, so both branches must set the background; otherwise a reused
                // row could keep another bean's highlight.
                if (bean.isSelected) {
                    linear.setBackgroundResource(R.drawable.order_list_item_bk_selected);
                } else {
                    linear.setBackgroundResource(R.drawable.order_list_item_bk);
                }

                // The listener is replaced on every bind, so it acts on the bean the row currently
                // shows.
                holder.getConvertView().setOnClickListener(v -> {
                    if (selectItem != null)
                        selectItem.isSelected = false;

                    bean.isSelected = true;
                    selectItem = bean;
                    // Refreshing the whole list redraws both the row losing the highlight and the
                    // row gaining it.
                    adapter.notifyDataSetChanged();


                    Bundle bundle = new Bundle();
                    bundle.putString("billno", bean.billno);
                    ActivityManagerUtils.startActivity(getContext(), OrderDetailInfoFragment.class, bundle);
                });
            }
        });

        loadData(dateStartStr, dateEndStr);

    }

    /**
     * Returns the last day of the given zero-based month as yyyy-MM-dd. It starts from today's
     * calendar and replaces the year and month.
     */
    public static String getDateLastDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        // Setting day 1 before asking for the maximum keeps today's day from spilling over. On the
        // 31st, moving to a 30-day month without this step would resolve into the following month
        // and return that month's length instead.
        c.set(Calendar.DATE, 1);
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = c.getTime();
        return dateFormat.format(date);
    }


    /**
     * Fetches orders between the two dates, passing the fixed argument 1. The loading indicator is
     * hidden as soon as the callback runs. A null reply, a non-Ok code or data that fails to
     * convert each leave the current list untouched.
     */
    public void loadData(String startDate, String endDate) {
        showLoading("数据加载...");

        ApiShop.getMyOrderList(startDate, endDate, 1, response -> {
            hideLoading();
            if (response == null)
                return;

            if (response.code != Result.Ok) {
                return;
            }

            List<OrderDetailInfoBean> list = JsonUtils.convert_array(response.data, OrderDetailInfoBean.class);
            if (list == null)
                return;
            // The list is cleared and refilled in place because the adapter was built on this same
            // list object in initView.
            data.clear();
            data.addAll(list);
            adapter.notifyDataSetChanged();
        });
    }

}
