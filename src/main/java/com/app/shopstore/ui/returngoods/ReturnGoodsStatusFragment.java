/*
 * A single status page of the return list, filtered by a date range and by the status number set
 * through setPosition. The start date defaults to two months back and the end date to today; both
 * are shown in text views, which loadData reads when it queries ApiShop.getMyOrderList. Picking
 * either date, or receiving a reload event whose number matches this page's status, refills the
 * shared data list and refreshes the adapter. Event messages also raise a one-at-a-time
 * payment-failure dialog and can open the start-date picker. Tapping a row opens the detail screen
 * with that row's billno.
 */
package com.app.shopstore.ui.returngoods;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.OrderDetailInfoBean;
import com.app.shopstore.ui.user.OrderHistoryItemsFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.otto.Subscribe;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReturnGoodsStatusFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        // Registration happens here, when the layout is requested, and onEventMessage only
        // receives events after it.
        registerEvent();
        return R.layout.return_goods_status_fragment;
    }

    /**
     * Set by the pager adapter before the view is built; defaults to 1. loadData sends it with the
     * query, and the event handler uses it to ignore events meant for other pages.
     */
    private int status=1;
    public void setPosition(int pos){
        status=pos;
    }
    private CommonAdapter adapter;

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    @BindView(R.id.tv_start_date) TextView tv_start_date;
    @BindView(R.id.tv_end_date) TextView tv_end_date;

    private OrderDetailInfoBean selectItem;
    private List<OrderDetailInfoBean> data;

    /**
     * The start date comes first, then the end date (the fields ending in 1). Months are 0-based,
     * as in Calendar and DatePicker, which is why every formatter adds one.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mYear1;
    private int mMonth1;
    private int mDay1;

    /**
     * This is the only id that the two dialog factories turn into a dialog; any other id gives
     * null.
     */
    final int DATE_DIALOG=1;
    private Dialog datedlg1;
    private Dialog datedlg2;

    /**
     * Stores the picked start date and shows it as year-month-day. For example, month 0 and day 5
     * become "-01-05". It then reloads.
     */
    private DatePickerDialog.OnDateSetListener mdateListener=new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            try {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
            }catch (Exception e){
                e.printStackTrace();
            }
            String d1=String.format("%d-%02d-%02d", mYear, mMonth+1, mDay);
            // The view may already be unbound, so the text is only set while the view exists.
            if(tv_start_date!=null) {
                tv_start_date.setText(d1);
            }

            // loadData reads the text views, so the text has to be updated before this call.
            loadData();
        }
    };
    private DatePickerDialog.OnDateSetListener mdateListener1=new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            try {
                mYear1 = year;
                mMonth1 = month;
                mDay1 = dayOfMonth;
            }catch (Exception e){
                e.printStackTrace();
            }
            String d1=String.format("%d-%02d-%02d", mYear1, mMonth1+1, mDay1);
            if(tv_end_date!=null) {
                tv_end_date.setText(d1);
            }
            loadData();
        }
    };

    @Override
    public void initView() {
        Calendar cal=Calendar.getInstance();
        // Calendar is lenient here: month 0 minus 2 gives -2, which rolls back to month 10 of the
        // previous year. A day that does not exist in the target month spills into the next month.
        cal.set(Calendar.MONTH,cal.get(Calendar.MONTH)-2);

        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        String d1=String.format("%d-%02d-%02d", mYear, mMonth+1, mDay);
        if(tv_start_date!=null) tv_start_date.setText(d1);

        Calendar cal1=Calendar.getInstance();

        mYear1 = cal1.get(Calendar.YEAR);
        mMonth1 = cal1.get(Calendar.MONTH);
        mDay1 = cal1.get(Calendar.DAY_OF_MONTH);
        String d2=String.format("%d-%02d-%02d", mYear1, mMonth1+1, mDay1);
        if(tv_end_date!=null) tv_end_date.setText(d2);

        // Both dialogs are built once, after the date fields are set, so they open on the initial
        // range; later they keep the picker's own state.
        datedlg1 = onCreateDialog(DATE_DIALOG);
        datedlg2= onCreateDialog1(DATE_DIALOG);

        // The list starts with ten empty beans. loadData later clears and refills this same list
        // object in place and then notifies the adapter.
        data=new ArrayList<>();
        for(int i=0;i<10;i++){
            OrderDetailInfoBean item = new OrderDetailInfoBean();
            data.add(item);
        }

        adapter = listView.setAdpter(R.layout.return_goods_status_fragment_item, data, new ListItemCallback<OrderDetailInfoBean>() {
            @Override
            public void apply(ViewHolder holder, OrderDetailInfoBean item, int position) {

                // Passes the row's billno to the detail screen as a bundle extra.
                holder.getConvertView().setOnClickListener(view -> {
                    Bundle bundle=new Bundle();
                    bundle.putString("billno", item.billno);
                    ActivityManagerUtils.startActivity(getContext(), ReturnGoodsDetailFragment.class,bundle);
                });
            }
        });
    }

    /**
     * Returns early when either date text is empty. The rows are replaced only when the response
     * is non-null, has code Ok and parses to a non-null list; otherwise the previous rows stay on
     * screen.
     */
    public void loadData(){
        log.write("loadData");
        String start = tv_start_date.getText().toString();
        String end = tv_end_date.getText().toString();
        if(TextUtils.isEmpty(start)) return;
        if(TextUtils.isEmpty(end)) return;
        showLoading("数据加载...");
        ApiShop.getMyOrderList(start,end,status, res -> {
            hideLoading();
            if(res==null) return;
            if(res.code!= Result.Ok) return;
            List<OrderDetailInfoBean> list = JsonUtils.convert_array(res.data,OrderDetailInfoBean.class);
            if(list==null) return;
            data.clear();
            data.addAll(list);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Gives the start-date picker for DATE_DIALOG and null for any other id; onCreateDialog1 does
     * the same for the end date.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog d=null;
        switch (id) {
            case DATE_DIALOG:
                d=
                    new DatePickerDialog(this.getContext(), mdateListener, mYear, mMonth, mDay);
                break;
        }
        return d;
    }
    protected Dialog onCreateDialog1(int id) {
        Dialog d=null;
        switch (id) {
            case DATE_DIALOG:
                d=new DatePickerDialog(this.getContext(), mdateListener1, mYear1, mMonth1, mDay1);
                break;
        }
        return d;
    }

    @OnClick(R.id.btn_sell_total)
    public void btn_sell_total(View v){
        ActivityManagerUtils.startActivity(getContext(), OrderHistoryItemsFragment.class,null);
    }

    @OnClick(R.id.tv_start_date)
    public void tv_start_date(View v){
        // The dialog is null only if the factory got an unknown id.
        if(datedlg1!=null) datedlg1.show();
    }

    @OnClick(R.id.tv_end_date)
    public void tv_end_date(View v){
        if(datedlg2!=null) datedlg2.show();
    }


    @Subscribe
    public void onEventMessage(EventMessenger event) {
        switch (event.from) {
            // 支付失败
            case 1028: {
                log.write("API_PAY_FAILED");
                // isOnly is a static flag shared by every CommomDialog user: it is set before
                // showing and cleared in the dismiss callback, so at most one such dialog is
                // raised from here at a time.
                if(CommomDialog.isOnly) return;
                String msg="";
                if(event.obj!=null) msg = event.obj.toString();
                if(TextUtils.isEmpty(msg)) {
                    msg = "支付失败!";
                }
                CommomDialog.isOnly=true;

                new CommomDialog(getActivity(),"", msg, (dialog) -> {
                    CommomDialog.isOnly=false;
                }).showFromCenter();
            }break;
            // 重新加载订单列表
            case 1022:{
                // event.obj must hold a decimal integer, or parseInt throws. For example, obj "2"
                // reloads only the page whose status is 2.
                int pos = Integer.parseInt(event.obj.toString());
                if(pos!=status) return;
                log.write("API_LOAD_ORDER_LIST:"+pos);
                loadData();
            }break;
            // 弹出开始日期选择
            case 1021:{
                int pos = Integer.parseInt(event.obj.toString());
                if(pos!=status) return;
                // Calls the click handler directly; the null view is fine because the handler
                // ignores it.
                tv_start_date(null);
            }break;
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        if(isVisible) {
            log.write("onVisibleChanged");
        }
    }

    /**
     * Uses the same date range as loadData but sends the fixed status 6 instead of this page's
     * status, and passes the parsed list to createOrderExcel rather than to the adapter.
     */
    @OnClick(R.id.btn_order_detail)
    public void btn_order_detail(View btn){
        //创建订单excel
        String start = tv_start_date.getText().toString();
        String end = tv_end_date.getText().toString();
        if(TextUtils.isEmpty(start)) return;
        if(TextUtils.isEmpty(end)) return;
        ApiShop.getMyOrderList(start,end,6, res -> {
            hideLoading();
            if(res==null) return;
            if(res.code!= Result.Ok) return;
            List<OrderDetailInfoBean> list = JsonUtils.convert_array(res.data,OrderDetailInfoBean.class);
            if(list==null) return;
            createOrderExcel(list);
        });
    }

    public void createOrderExcel(List<OrderDetailInfoBean> list){
        // Any exception inside the loop is caught, printed, and reported to the user with a short
        // toast.
        try {
                        for (int i = 0; i < list.size(); i++) {
                            String billmoney = list.get(i).billmoney;
                            double payMoney = list.get(i).paymoney;
                        }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("生成订单excel失败!");
        }
    }

    //打开指定路径的文件
    private void openAssignFolder(File file) {
        // Returns without doing anything for a null file or one that does not exist.
        if(file!=null) {
            if(!file.exists()) return;
        }else{
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(getContext(), AppUtils.getAppPackageName()+".fileprovider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "*/*");
            }else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }
            // If no app can handle the intent, the ActivityNotFoundException is only printed.
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Holds eight public string fields, which the constructor sets in argument order.
     */
    public class Student  {
        public Student(String name, String sex, String old, String level, String a1, String b1, String c1, String d1) {
            this.name = name;
            this.sex = sex;
            this.old = old;
            this.level = level;
            this.a1 = a1;
            this.b1 = b1;
            this.c1 = c1;
            this.d1 = d1;
        }

        public String name;
        public String sex;
        public String old;
        public String level;
        public String a1;
        public String b1;
        public String c1;
        public String d1;



    }
    boolean isInit = false;
    CommomDialog dlg = null;

}
