/*
 * Lists the user's orders between a start and an end date and lets each order be called about,
 * paid, previewed or opened in detail. The two date fields start at two months ago and today, and
 * each has a date picker. Choosing a date, the fragment becoming visible, or a matching bus event
 * calls loadData, which fetches orders for the range and the fixed status and replaces the shared
 * data list behind the adapter. Each row's callback fills in the order fields and sets up the
 * call, pay, select and picture-preview actions. The order-detail button fetches the same range
 * with another type code and passes it to createOrderExcel.
 */
package com.app.shopstore.ui.sale;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.PhotoPreviewPop;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.OrderDetailInfoBean;
import com.app.shopstore.ui.order.pop.PayPopWindow;
import com.app.shopstore.ui.user.OrderHistoryItemsFragment;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.http.HttpResponse;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.otto.Subscribe;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaleOrderListFragment extends BaseFragment {

    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    /**
     * Adapter built over the data list; loadData changes that same list in place and then calls
     * notifyDataSetChanged, so the list object must never be replaced.
     */
    private CommonAdapter adapter;

    @BindView(R.id.tv_start_date)
    TextView tv_start_date;

    @BindView(R.id.tv_end_date)
    TextView tv_end_date;

    /**
     * The only id that onCreateDialog and onCreateDialog1 accept; any other id makes them return
     * null.
     */
    final int DATE_DIALOG = 1;
    /**
     * Start date as Calendar gives it: the month is zero-based, so every formatted string adds 1
     * to it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * End date, kept the same way as the start date.
     */
    private int mYear1;
    private int mMonth1;
    private int mDay1;

    private List<OrderDetailInfoBean> data;

    /**
     * Sent to getMyOrderList and PayPopWindow, and compared with the payload of bus events 1021
     * and 1022, so only events carrying this value act on this fragment.
     */
    private int status = 7;

    /**
     * Built once in initView and seeded with the default dates; the click handlers show them and
     * do nothing while they are null.
     */
    private Dialog datedlg1;
    private Dialog datedlg2;

    public int getLayoutId() {
        // Registers the fragment on the event bus so that onEventMessage receives events; this
        // runs whenever the layout id is requested.
        registerEvent();
        return R.layout.order_detail_fragment_1;
    }

    @Override
    public void initView() {

        //得到系统的日历实例
        Calendar c = Calendar.getInstance();
        // The start date defaults to two months back. add() moves back into the previous year and
        // keeps the day within the month, so 31 January gives 30 November of the previous year.
        c.add(Calendar.MONTH, -2);
        mYear = c.get(Calendar.YEAR); //获取年月日
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // %02d pads to two digits, so month index 2 becomes "03" and day 7 becomes "07"; loadData
        // sends this yyyy-MM-dd text as it stands.
        String new_date = String.format("%d-%02d-%02d", mYear, mMonth + 1, mDay);
        if (tv_start_date != null)
            tv_start_date.setText(new_date);

        //得到系统的日历实例
        c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR); //获取年月日
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        String new_date1 = String.format("%d-%02d-%02d", mYear1, mMonth1 + 1, mDay1);
        if (tv_end_date != null)
            tv_end_date.setText(new_date1);

        // The dialogs must be built after the date fields are set, because they take their first
        // dates from those fields.
        this.datedlg1 = onCreateDialog(DATE_DIALOG);
        this.datedlg2 = onCreateDialog1(DATE_DIALOG);

        data = new ArrayList<>();
        adapter = listView.setAdpter(R.layout.order_list_item, data, new ListItemCallback<OrderDetailInfoBean>() {
            @Override
            public void apply(ViewHolder holder, OrderDetailInfoBean item, int position) {
                holder.setText(R.id.tv_date, item.Date);
                holder.setText(R.id.tv_order_number, item.billno);
                // billmoney is text and is parsed and then rounded for display, so "12.5" shows as
                // "12.50".
                double total = Double.parseDouble(item.billmoney);
                holder.setText(R.id.tv_totalPrice, String.format("%.2f", total));
                holder.setText(R.id.tv_pay_status, item.paystate);
                // Concatenating with "" turns the numeric fields into text for setText.
                holder.setText(R.id.tv_quan, "" + item.discountmoney);
                holder.setText(R.id.tv_score, "" + item.scoremoney);
                holder.setText(R.id.tv_real_amount, "" + item.paymoney);
                holder.setText(R.id.tv_time, "" + item.levtime);
                holder.setText(R.id.tv_driver, item.Comment);
                holder.setText(R.id.tv_order_status, item.billstate);
                holder.setText(R.id.tv_youhui, "" + item.discountmoney);
                holder.setText(R.id.tv_jifen, "" + item.score);

                // Rows are recycled, so visibility is set on every bind: shown first, then hidden
                // at once if Comment is empty.
                final LinearLayout btnCallPhone = holder.getView(R.id.btn_call_phone);
                btnCallPhone.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.Comment)) {
                    btnCallPhone.setOnClickListener(v -> {

                        // The phone number runs from the first '1' to the end of Comment, so "abc
                        // 1234" gives "1234". With no '1' the result is empty, and the button is
                        // hidden on that click.
                        int startpos = item.Comment.indexOf("1");
                        String phone = startpos < 0 ? "" : item.Comment.substring(startpos, item.Comment.length());
                        if (TextUtils.isEmpty(phone))
                            btnCallPhone.setVisibility(View.GONE);
                        else
                            // ACTION_DIAL only fills in the dialer, after the user confirms.
                            new CommomDialog(getActivity(), "您将离开APP，转到电话拔号功能，请确认现在是否离开？", "", dlg1 -> {
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                            }, dlg1 -> {
                            }).showFromCenter();
                    });
                } else {
                    btnCallPhone.setVisibility(View.GONE);
                }

                final LinearLayout btnPayOrder = holder.getView(R.id.btn_pay_order);
                // Hidden when the order is already paid or was paid from balance; both values are
                // compared as exact strings.
                if (item.paystate.equals("已支付") || item.paytype.equals("余额支付"))
                    btnPayOrder.setVisibility(View.GONE);
                else
                    btnPayOrder.setVisibility(View.VISIBLE);
                // The listener is set whatever the visibility, because a recycled holder may show
                // the button again later.
                btnPayOrder.setOnClickListener(v -> {

                    // The bill state is checked with the server before the pay window opens. A
                    // non-Ok reply shows the server message, and a null reply does nothing.
                    ApiShop.checkBillstate(item.billno, 1, response -> {
                        if (response == null)
                            return;

                        if (response.code != Result.Ok) {
                            // Turns the two-character sequence backslash-n in the message into
                            // real line breaks for the dialog.
                            response.message = response.message.replace("\\n", "\n");
                            new CommomDialog(getActivity(), "", response.message, dlg1 -> {

                            }).showFromCenter();

                            return;
                        }

                        // The pay amount is passed as text made from paymoney, together with the
                        // bill number and this fragment's status.
                        PayPopWindow popWindow = new PayPopWindow(getActivity(), item.paymoney + "", item.billno, status);
                        popWindow.showFromBottom();
                    });
                });

                // Both branches set the background so that a recycled row never keeps another
                // order's highlight.
                final LinearLayout linBody = holder.getView(R.id.lin_body);
                if (item.isSelected)
                    linBody.setBackgroundResource(R.drawable.order_list_item_bk_selected);
                else
                    linBody.setBackgroundResource(R.drawable.order_list_item_bk);
                // Keeps a single selection: the previous selectItem is cleared, this item is
                // marked, and every row is redrawn before the detail screen opens with billno and
                // orderDate.
                holder.getConvertView().setOnClickListener(v -> {
                    if (selectItem != null)
                        selectItem.isSelected = false;
                    item.isSelected = true;
                    selectItem = item;
                    adapter.notifyDataSetChanged();

                    Bundle bundle = new Bundle();
                    bundle.putString("billno", item.billno);
                    bundle.putString("orderDate", item.Date);
                    ActivityManagerUtils.startActivity(getContext(), SaleOrderDetailInfoFragment.class, bundle);
                });

                // Inner grid of order pictures, with one column for each picture.
                RecyclerViewV2 rvList = holder.getView(R.id.rvlist);
                rvList.setNestedScrollingEnabled(true);

                List<String> piclist = new ArrayList<>();
                log.write("piclistt:" + item.picpath);
                if (!TextUtils.isEmpty(item.picpath)) {
                    // picpath is split on ';', so "a.jpg;b.jpg" gives 2 columns and 2 images. An
                    // empty picpath gives an empty list.
                    String[] temp = item.picpath.split(";");
                    rvList.setColumns(temp.length);
                    for (int i = 0; i < temp.length; i++)
                        piclist.add(temp[i]);
                }

                rvList.setAdpter(R.layout.order_list_item_image_item, piclist, new ListItemCallback<String>() {
                    @Override
                    public void apply(ViewHolder holder, String picpath, int position) {
                        ImageView imageView = holder.getView(R.id.iv_image);

                        PicUtils.loadImage(picpath, imageView);
                        imageView.setOnClickListener(v -> {
                            // The preview holds only the tapped picture, so its start index is 0.
                            List<String> urls = new ArrayList<>();
                            urls.add(picpath);
                            new PhotoPreviewPop(getActivity(), urls, 0).showFromCenter();
                        });
                    }
                });
            }
        });
    }

    /**
     * Does nothing when either date text is empty. On a null reply, a non-Ok code or unparseable
     * data, the rows already shown stay as they are.
     */
    public void loadData() {
        log.write("loadData");
        String start_date = tv_start_date.getText().toString();
        String end_date = tv_end_date.getText().toString();
        if (TextUtils.isEmpty(start_date))
            return;
        if (TextUtils.isEmpty(end_date))
            return;

        showLoading("数据加载...");
        ApiShop.getMyOrderList(start_date, end_date, status, (HttpResponse response) -> {
            // The loading indicator is hidden first so that every exit path below closes it.
            hideLoading();
            if (response == null)
                return;
            if (response.code != Result.Ok)
                return;

            List<OrderDetailInfoBean> temp = JsonUtils.convert_array(response.data, OrderDetailInfoBean.class);
            if (temp == null)
                return;

            // A successful reply replaces all rows instead of adding to them.
            data.clear();
            data.addAll(temp);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Builds the start-date picker, which reports to mdateListener.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(getContext(), mdateListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Builds the end-date picker, which reports to mdateListener1.
     */
    protected Dialog onCreateDialog1(int id) {
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(getContext(), mdateListener1, mYear1, mMonth1, mDay1);
        }
        return null;
    }

    @OnClick(R.id.btn_sell_total)
    public void btn_sell_total(View v) {
        // Opens the order-history screen without arguments.
        ActivityManagerUtils.startActivity(getContext(), OrderHistoryItemsFragment.class, null);
    }

    @OnClick(R.id.tv_start_date)
    public void tv_start_date(View v) {
        if (datedlg1 != null)
            datedlg1.show();
    }

    @OnClick(R.id.tv_end_date)
    public void tv_end_date(View v) {
        if (datedlg2 != null)
            datedlg2.show();
    }

    /**
     * Saves the chosen start date (monthOfYear is zero-based), rewrites the start field, and
     * reloads with the new range.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：dp：该事件关联的组件
         * params：myyear：当前选择的年
         * params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker dp, int myyear, int monthOfYear, int dayOfMonth) {
            try {
                mYear = myyear;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String new_date = String.format("%d-%02d-%02d", mYear, mMonth + 1, mDay);
            if (tv_start_date != null)
                tv_start_date.setText(new_date);
            loadData();
        }
    };

    /**
     * Same steps as mdateListener, but for the end date and tv_end_date.
     */
    private DatePickerDialog.OnDateSetListener mdateListener1 = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：dp：该事件关联的组件
         * params：myyear：当前选择的年
         * params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker dp, int myyear, int monthOfYear, int dayOfMonth) {
            try {
                mYear1 = myyear;
                mMonth1 = monthOfYear;
                mDay1 = dayOfMonth;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String new_date = String.format("%d-%02d-%02d", mYear1, mMonth1 + 1, mDay1);
            if (tv_end_date != null)
                tv_end_date.setText(new_date);
            loadData();
        }
    };

    boolean isInit = false;

    @Override
    public void onVisibleChanged(boolean isVisible) {
        // Reloads each time the fragment becomes visible, so returning from the detail or pay
        // screens refreshes the list.
        if (isVisible) {
            loadData();
        }
    }

    CommomDialog dlg;
    private OrderDetailInfoBean selectItem;

    @Subscribe
    public void onEventMessage(EventMessenger event) {
        switch (event.from) {
            case 1022: {
                // event.obj's text must parse as an int; events whose value differs from status
                // are ignored.
                if (Integer.parseInt(event.obj.toString()) != status)
                    return;
                loadData();
                break;
            }
            case 1021: {
                if (Integer.parseInt(event.obj.toString()) != status)
                    return;
                // Opens the start-date picker as if the field had been tapped; the view argument
                // is not used.
                tv_start_date(null);
                break;
            }
            case 1028: {
                // only one payment-failure dialog at a time
                if (CommomDialog.isOnly)
                    return;
                // Uses the event's text as the message, or a default failure text when obj is null
                // or empty.
                String data = "";
                if (event.obj != null)
                    data = event.obj.toString();
                if (TextUtils.isEmpty(data))
                    data = "支付失败!";
                // isOnly is static, so it is shared by every CommomDialog. It is set before
                // showing and cleared only in the confirm callback.
                CommomDialog.isOnly = true;
                new CommomDialog(getActivity(), "", data, dlg1 -> {
                    CommomDialog.isOnly = false;
                }).showFromCenter();
                return;
            }
        }
    }

    @OnClick(R.id.btn_order_detail)
    public void btn_order_detail(View v) {
        String start_date = tv_start_date.getText().toString();
        String end_date = tv_end_date.getText().toString();
        if (TextUtils.isEmpty(start_date))
            return;
        if (TextUtils.isEmpty(end_date))
            return;

        // Fetches with the type code 6 instead of status, and leaves the displayed list untouched.
        final int SHOW_TYPE = 6;
        ApiShop.getMyOrderList(start_date, end_date, SHOW_TYPE, (HttpResponse response) -> {
            hideLoading();
            if (response == null)
                return;
            if (response.code != Result.Ok)
                return;

            List<OrderDetailInfoBean> temp = JsonUtils.convert_array(response.data, OrderDetailInfoBean.class);
            if (temp == null)
                return;

            createOrderExcel(temp);
        });
    }

    /**
     * Reads billmoney and paymoney from each order. Any exception is printed and reported with a
     * failure toast.
     */
    public void createOrderExcel(List<OrderDetailInfoBean> temp) {
        try {
            for (int i = 0; i < temp.size(); i++) {
                String billmoney = temp.get(i).billmoney;
                double payMoney = temp.get(i).paymoney;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("生成订单excel失败!");
        }
    }
}
