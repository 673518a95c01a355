/*
 * Shows a sales summary of products sold between a start date and an end date, with a grand total.
 * initView sets the start date to two months before today and the end date to today, writes both
 * to the text views, builds a date picker for each, and loads. loadData sends the two displayed
 * date strings to the server, refills the shared data list, totals price × assqty per product and
 * refreshes the adapter. Picking a new date in either dialog updates its fields and text view and
 * loads again, so the text views hold the range that is queried.
 */
package com.app.shopstore.ui.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.MyGridView;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.ProductInfoBean;
import com.app.shopstore.ui.order.bean.UnitInfoBean;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.SDCardUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderHistoryItemsFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerViewV2 listView;

    @BindView(R.id.tv_total)
    TextView tv_total;

    private CommonAdapter adapter;
    private List<ProductInfoBean> data;
    /**
     * Kept as a field, but loadData writes its total into a local variable and straight to
     * tv_total.
     */
    private double totalAmount;
    private String billno;

    @Override
    public int getLayoutId() {
        setTitle("销售汇总");

        return R.layout.order_history_items_fragment;
    }

    @Override
    public void initView() {
        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so going below month 0 wraps into the previous year. For
        // example, in January (0) this gives November of the year before. A day that does not
        // exist in the target month rolls forward; for example, April 30 becomes early March.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 2);
        // 起始日期为两个月前
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1; for example, month index 10 prints "-11-".
        String date = String.format("%d-%02d-%02d", mYear, mMonth + 1, mDay);
        if (tv_start_date != null)
            tv_start_date.setText(date);

        Calendar c1 = Calendar.getInstance();
        // 获取当前年,月,日
        mYear1 = c1.get(Calendar.YEAR);// 获取当前年份
        mMonth1 = c1.get(Calendar.MONTH);// 获取当前月份
        mDay1 = c1.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        // 将当前日期显示在文本框上
        String date1 = String.format("%d-%02d-%02d", mYear1, mMonth1 + 1, mDay1);
        if (tv_end_date != null)
            tv_end_date.setText(date1);
        // The argument is DATE_DIALOG; any other id gives null, and tapping the date then
        // does nothing.
        datedlg1 = onCreateDialog(DATE_DIALOG);
        datedlg2 = onCreateDialog1(DATE_DIALOG);


        getArguments();
        data = new ArrayList<>();

        // Uses the same row layouts as the order detail screen, but each unit shows assqty rather
        // than qty.
        adapter = listView.setAdpter(R.layout.order_detail_fragment_2_item, data, new ListItemCallback<ProductInfoBean>() {
            @Override
            public void apply(ViewHolder holder, ProductInfoBean item, int position) {

                ImageView iv_image = holder.getView(R.id.iv_image);
                PicUtils.loadImage(item.Graph, iv_image);

                holder.setText(R.id.tv_name, item.pfullname);

                if (item.items != null) {
                    //商品单位列表
                    MyGridView listView = holder.getView(R.id.listView);

                    com.zhy.adapter.abslistview.CommonAdapter adapter = new com.zhy.adapter.abslistview.CommonAdapter<UnitInfoBean>(getContext(), R.layout.order_detail_fragment_2_item_item, item.items) {
                        @Override
                        protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, UnitInfoBean unit, int position) {
                            ((TextView) holder.getView(R.id.tv_unit)).setText(unit.Unit1);
                            ((TextView) holder.getView(R.id.et_qty)).setText(unit.assqty + "");
                            ((TextView) holder.getView(R.id.tv_price)).setText(String.format("%.2f", unit.price));

                            TextView tv_priceUnit = holder.getView(R.id.tv_priceUnit);

                            // Checks the name for null or empty before looking for the
                            // points-goods marker.
                            if (!TextUtils.isEmpty(item.pfullname) && item.pfullname.contains("积分商品")) {
                                tv_priceUnit.setText("积分");
                            }


                            //赠品
                            TextView tv_attach = holder.getView(R.id.tv_attach);
                            if (unit.price == 0) {
                                tv_attach.setVisibility(View.VISIBLE);
                            } else {
                                tv_attach.setVisibility(View.GONE);
                            }
                        }
                    };
                    listView.setAdapter(adapter);

                }
            }
        });

        loadData();
    }

    /**
     * Builds the start-date picker, seeded with the current start fields. Any id other than
     * DATE_DIALOG returns null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            //date
            case DATE_DIALOG:
                return new DatePickerDialog(getContext(), mdateListener, mYear,
                        mMonth, mDay);

        }
        return null;
    }

    /**
     * Same as onCreateDialog, but for the end date and its own listener.
     */
    protected Dialog onCreateDialog1(int id) {
        switch (id) {
            //date
            case DATE_DIALOG:
                return new DatePickerDialog(getContext(), mdateListener1, mYear1,
                        mMonth1, mDay1);

        }
        return null;
    }


    private void loadData() {
        // The range comes from the displayed text in yyyy-MM-dd form, so the text views must be
        // set before any load.
        String start_time = tv_start_date.getText().toString();
        String end_time = tv_end_date.getText().toString();

        showLoading("数据加载...");

        ApiShop.getMyOrderHistroryItemsList(start_time, end_time, response -> {
            // Dismissed before any check, so a failed call also closes the indicator. A null,
            // non-Ok or unparsable reply leaves the previous list and total in place.
            hideLoading();
            if (response == null)
                return;
            if (response.code != Result.Ok)
                return;
            List<ProductInfoBean> products = JsonUtils.convert_array(response.data, ProductInfoBean.class);
            if (products == null)
                return;

            data.clear();
            data.addAll(products);

            //金额
            double totalamount = 0;
            for (int i = 0; i < data.size(); i++) {
                ProductInfoBean product = data.get(i);
                // assqty is parsed from a string for each product; for example, price 2.5 with "4"
                // adds 10.00. A null or non-numeric value makes parseDouble throw.
                totalamount += product.price * Double.parseDouble(product.assqty);
            }
            tv_total.setText(String.format("%.2f", totalamount));


            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Flattens the products into one row per unit, each carrying the product name, the unit's
     * assqty and the unit price; for example, a product with three units gives three rows. A
     * product with null items throws inside the try, which prints the stack trace and shows the
     * failure toast.
     */
    public void createOrderExcel() {
        List<ProductInfoBean> rows = new ArrayList<>();

        try {
            for (int i = 0; i < data.size(); i++) {
                String pname = data.get(i).pfullname;
                for (int j = 0; j < data.get(i).items.size(); j++) {
                    UnitInfoBean unit = data.get(i).items.get(j);
                    double price = unit.price;
                    double qty = unit.assqty;

                    ProductInfoBean item = new ProductInfoBean();
                    item.pfullname = pname;
                    item.qty = unit.assqty;
                    item.price = unit.price; //单价
                    rows.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("生成订单excel失败!");
        }
    }

    @OnClick(R.id.btn_create_excel)
    public void btn_create_excel(View view) {
        createOrderExcel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The only id that onCreateDialog and onCreateDialog1 match.
     */
    final int DATE_DIALOG = 1;
    private final int REQUEST_CHOOSEFILE = 1;
    // 定义DatePickerDialog对象
    private Dialog datedlg1;
    private Dialog datedlg2;


    private int mYear;
    private int mMonth;
    private int mDay;
    private int mYear1;
    private int mMonth1;
    private int mDay1;

    /**
     * Stores the picked start date, writes it to the start text view and reloads. The picker's
     * month is zero-based like Calendar's, hence the +1 when formatting.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        // 显示日期
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            try {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String date = String.format("%d-%02d-%02d", mYear, mMonth + 1, mDay);

            if (tv_start_date != null)
                tv_start_date.setText(date);
            loadData();
        }
    };

    /**
     * Stores the picked end date, writes it to the end text view and reloads, in the same way as
     * the start listener.
     */
    private DatePickerDialog.OnDateSetListener mdateListener1 = new DatePickerDialog.OnDateSetListener() {
        // 显示日期
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            try {
                mYear1 = year;
                mMonth1 = monthOfYear;
                mDay1 = dayOfMonth;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String date1 = String.format("%d-%02d-%02d", mYear1, mMonth1 + 1, mDay1);

            if (tv_end_date != null)
                tv_end_date.setText(date1);
            loadData();
        }
    };

    @OnClick(R.id.tv_start_date)
    public void tv_start_date(View view) {
        // The dialog is null if it was built with an id other than DATE_DIALOG, so a tap then does
        // nothing.
        if (datedlg1 != null)
            datedlg1.show();
    }

    @OnClick(R.id.tv_end_date)
    public void tv_end_date(View view) {
        if (datedlg2 != null)
            datedlg2.show();
    }


    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;

    /**
     * Static and independent of fragment state: ensures the download/apk/ directory exists, then
     * creates the file at that relative path through SDCardUtils and returns it.
     */
    public static File createFile(String filename) {
        SDCardUtils.makedir("download/apk/");
        String filePath;
        SDCardUtils.getExternalRootPath();
        filePath = "download/apk/" + filename;
        return SDCardUtils.createNewFile(filePath);
    }
}
