/*
 * Lists the user's orders for one status value over a date range, with per-order dial, pay and
 * image-preview actions, and a tap that opens the order's details. setPosition maps a tab index to
 * a status before any load. initView fills both dates, builds the two date pickers and defines how
 * each row is bound. loadData then fetches orders for the shown dates and status and refills the
 * shared data list in place. Reloads come from either picker, from the fragment becoming visible,
 * and from bus events that carry this fragment's status.
 */
package com.app.shopstore.ui.user;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.PhotoPreviewPop;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.controls.recyclerview.ListItemCallback;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.OrderDetailInfoBean;
import com.app.shopstore.ui.order.pop.PayPopWindow;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.PicUtils;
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

public class OrderListFragment extends BaseFragment {
    @BindView(R.id.listView)
    RecyclerViewV2 listView;
    @BindView(R.id.tv_start_date)
    TextView tv_start_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;

    /**
     * Created in initView over data, so data must be refilled in place rather than replaced for
     * the adapter to see new orders.
     */
    private CommonAdapter adapter;
    private List<OrderDetailInfoBean> data;
    /**
     * The one highlighted row; tapping another row clears this one's flag first, so at most one
     * order is marked selected.
     */
    private OrderDetailInfoBean selectItem;
    /**
     * Sent with every list request and compared against bus event payloads; stays 1 until
     * setPosition is called.
     */
    private int status = 1;

    @Override
    public int getLayoutId() {
        // Besides naming the layout, this sets the title and calls registerEvent for the bus
        // events handled in onEventMessage.
        setTitle("订单列表");
        registerEvent();
        return R.layout.order_detail_fragment_1;
    }

    /**
     * Position 1 gives status 5 and any other position gives position minus one, e.g. 3 gives 2
     * and 0 gives -1.
     */
    public void setPosition(int position) {
        if (position == 1) {
            status = 5;
        } else {
            status = position - 1;
        }
    }

    @Override
    public void initView() {
        // start date defaults to two months ago, end date to today
        Calendar c = Calendar.getInstance();
        // Calendar is lenient, so going back past January rolls into the previous year: month 0
        // minus 2 becomes month 10 of the year before. A day past the target month's end rolls
        // forward into the following month.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 2);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence the +1: mMonth 10 prints as 11.
        String startDate = String.format("%d-%02d-%02d", mYear, mMonth + 1, mDay);
        if (tv_start_date != null) {
            tv_start_date.setText(startDate);
        }
        Calendar c1 = Calendar.getInstance();
        mYear1 = c1.get(Calendar.YEAR);
        mMonth1 = c1.get(Calendar.MONTH);
        mDay1 = c1.get(Calendar.DAY_OF_MONTH);
        String endDate = String.format("%d-%02d-%02d", mYear1, mMonth1 + 1, mDay1);
        if (tv_end_date != null) {
            tv_end_date.setText(endDate);
        }
        // Each picker reads the mYear/mYear1 fields when it is built, so the pickers must be
        // created after those fields are set to open on the shown dates.
        datedlg1 = onCreateDialog(DATE_DIALOG);
        datedlg2 = onCreateDialog1(DATE_DIALOG);

        data = new ArrayList<>();
        // Each row binding resets visibility, background and listeners itself, because row views
        // are reused between orders.
        adapter = listView.setAdpter(R.layout.order_list_item, data, new ListItemCallback<OrderDetailInfoBean>() {
            @Override
            public void apply(ViewHolder holder, OrderDetailInfoBean order, int position) {
                holder.setText(R.id.tv_date, order.Date);
                holder.setText(R.id.tv_sendtime, order.sendtime);
                holder.setText(R.id.tv_order_number, order.billno);
                // billmoney must parse as a number or binding throws; e.g. "12.5" is shown as
                // 12.50.
                double price = Double.parseDouble(order.billmoney);
                holder.setText(R.id.tv_totalPrice, String.format("%.2f", price));
                holder.setText(R.id.tv_pay_status, order.paystate);
                holder.setText(R.id.tv_quan, "" + order.discountmoney);
                holder.setText(R.id.tv_score, "" + order.scoremoney);
                holder.setText(R.id.tv_real_amount, "" + order.paymoney);
                holder.setText(R.id.tv_time, "" + order.levtime);
                holder.setText(R.id.tv_driver, order.Comment);
                holder.setText(R.id.tv_order_status, order.billstate);
                holder.setText(R.id.tv_youhui, "" + order.discountmoney);
                holder.setText(R.id.tv_jifen, "" + order.score);
                LinearLayout btn_call_phone = holder.getView(R.id.btn_call_phone);
                // Made visible first because a reused row may still be hidden from an order
                // without a comment.
                btn_call_phone.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(order.Comment)){
                    btn_call_phone.setOnClickListener(v -> {
                        // the phone number is taken from the first "1" in the comment onwards
                        int ind = order.Comment.indexOf("1");
                        // E.g. a comment of "abc 123" gives tel "123". With no 1 at all, tel is
                        // empty and the button is hidden on click instead of dialing.
                        String tel = ind >= 0 ? order.Comment.substring(ind, order.Comment.length()) : "";
                        if (!TextUtils.isEmpty(tel)) {
                            // Dialing starts only after the user confirms; ACTION_DIAL opens the
                            // dialer with the number filled in and does not place the call itself.
                            CommomDialog dlg = new CommomDialog(getActivity(), "您将离开APP，转到电话拔号功能，请确认现在是否离开？", "", o -> {
                                Uri uri = Uri.parse("tel:" + tel);
                                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                                startActivity(it);
                            }, o -> {
                            });
                            dlg.showFromCenter();
                        } else {
                            btn_call_phone.setVisibility(View.GONE);
                        }

                    });
                }else{
                    btn_call_phone.setVisibility(View.GONE);
                }


                LinearLayout btn_pay_order = holder.getView(R.id.btn_pay_order);
                // paystate and billstate must be non-null here. The button hides when the order is
                // paid, when its state contains the cancelled text, or when app.me.ispay is 1;
                // otherwise it shows.
                if (order.paystate.equals("已支付")) {
                    btn_pay_order.setVisibility(View.GONE);
                } else {
                    btn_pay_order.setVisibility(View.VISIBLE);
                    if(order.billstate.contains("订单已取消")) {
                        btn_pay_order.setVisibility(View.GONE);
                    }else {
                        if (app.me.ispay == 1)
                            btn_pay_order.setVisibility(View.GONE);
                    }
                }
                // The listener is attached even when the button is hidden. Before paying, the bill
                // state is checked on the server, and only a Result.Ok reply opens the payment
                // window with paymoney, billno and status.
                btn_pay_order.setOnClickListener(v -> {
                    ApiShop.checkBillstate(order.billno, 1, r -> {
                        if (r == null) return;
                        if (r.code != Result.Ok) {
                            // Turns literal backslash-n pairs in the server message into real line
                            // breaks before showing it.
                            r.message = r.message.replace("\\n", "\n");
                            CommomDialog dlg = new CommomDialog(getActivity(), "", r.message, o -> {
                            });
                            dlg.showFromCenter();
                            return;
                        }
                        PayPopWindow pop = new PayPopWindow(getActivity(), "" + order.paymoney, order.billno,status);
                        pop.showFromBottom();
                    });
                });

                LinearLayout lin_body = holder.getView(R.id.lin_body);
                // The background follows isSelected, so the highlight stays correct when rows are
                // reused.
                if (order.isSelected) {
                    lin_body.setBackgroundResource(R.drawable.order_list_item_bk_selected);
                } else {
                    lin_body.setBackgroundResource(R.drawable.order_list_item_bk);
                }

                // Moves the highlight to this order, refreshes every row, then opens the detail
                // screen with billno in the bundle.
                holder.getConvertView().setOnClickListener(v -> {
                    if (selectItem != null) {
                        selectItem.isSelected = false;
                    }
                    order.isSelected = true;
                    selectItem = order;
                    adapter.notifyDataSetChanged();

                    Bundle bundle = new Bundle();
                    bundle.putString("billno", order.billno);
                    ActivityManagerUtils.startActivity(getContext(), OrderDetailInfoFragment.class, bundle);
                });
                RecyclerViewV2 rvlist = holder.getView(R.id.rvlist);
                rvlist.setNestedScrollingEnabled(true);
                List<String> pictures = new ArrayList<>();

                // picpath is a semicolon-separated list: "x.jpg;y.jpg" yields two columns with one
                // image each. With no paths the nested list is bound empty.
                if (!TextUtils.isEmpty(order.picpath)) {
                    String[] paths = order.picpath.split(";");
                    rvlist.setColumns(paths.length);
                    for (int i = 0; i < paths.length; i++) {
                        pictures.add(paths[i]);
                    }

                }

                rvlist.setAdpter(R.layout.order_list_item_image_item, pictures, new ListItemCallback<String>() {
                    @Override
                    public void apply(ViewHolder holder1, String url, int position) {
                        ImageView iv_image = holder1.getView(R.id.iv_image);
                        PicUtils.loadImage(url, iv_image);
                        // The preview is given only the tapped image, at index 0.
                        iv_image.setOnClickListener(v -> {
                            List<String> previewUrls = new ArrayList<>();
                            previewUrls.add(url);
                            PhotoPreviewPop previewPop = new PhotoPreviewPop(getActivity(), previewUrls,0);
                            previewPop.showFromCenter();
                        });
                    }
                });
            }
        });
    }

    /**
     * Reads the range from the text views, not the picker fields, so initView must have filled
     * them first. Either date being empty skips the request.
     */
    public void loadData() {
        log.write("loadData");
        String startDate = tv_start_date.getText().toString();
        String endDate = tv_end_date.getText().toString();
        if (TextUtils.isEmpty(startDate)) return;
        if (TextUtils.isEmpty(endDate)) return;
        showLoading("数据加载...");
        ApiShop.getMyOrderList(startDate, endDate, status, r -> {
            // Hidden first so the loading indicator closes even on a null or failed reply. On
            // failure or unparsable data the current list is left as it is.
            hideLoading();
            if (r == null) return;
            if (r.code != Result.Ok) {
                return;
            }
            List<OrderDetailInfoBean> orders = JsonUtils.convert_array(r.data, OrderDetailInfoBean.class);
            if (orders == null) return;
            // Refilled in place because the adapter holds this same list.
            data.clear();
            data.addAll(orders);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * The only id that onCreateDialog and onCreateDialog1 build a picker for; any other id returns
     * null, which the click handlers tolerate.
     */
    final int DATE_DIALOG = 1;
    private int mYear, mMonth, mDay;
    private Dialog datedlg1;
    /**
     * Start-date result: stores the picked date, shows it in tv_start_date and reloads at once
     * with the new range.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String date = String.format("%d-%02d-%02d", mYear, mMonth + 1, mDay);
            if (tv_start_date != null) {
                tv_start_date.setText(date);
            }
            loadData();
        }
    };

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                dialog = new DatePickerDialog(getContext(), mdateListener, mYear, mMonth, mDay);
                break;
            default:
                break;
        }
        return dialog;
    }

    private Dialog datedlg2;
    private int mYear1, mMonth1, mDay1;
    /**
     * End-date counterpart: updates the end fields and tv_end_date, then reloads.
     */
    private DatePickerDialog.OnDateSetListener mdateListener1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                mYear1 = year;
                mMonth1 = monthOfYear;
                mDay1 = dayOfMonth;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String date = String.format("%d-%02d-%02d", mYear1, mMonth1 + 1, mDay1);
            if (tv_end_date != null) {
                tv_end_date.setText(date);
            }
            loadData();
        }
    };

    protected Dialog onCreateDialog1(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                dialog = new DatePickerDialog(getContext(), mdateListener1, mYear1, mMonth1, mDay1);
                break;
            default:
                break;
        }
        return dialog;
    }


    /**
     * Opens OrderHistoryItemsFragment with no arguments.
     */
    @OnClick(R.id.btn_sell_total)
    public void btn_sell_total(View v){
        ActivityManagerUtils.startActivity(getContext(), OrderHistoryItemsFragment.class, null);
    }
    @OnClick(R.id.tv_start_date)
    public void tv_start_date(View v) {
        if (datedlg1 != null) {
            datedlg1.show();
        }
    }

    @OnClick(R.id.tv_end_date)
    public void tv_end_date(View v) {
        if (datedlg2 != null) {
            datedlg2.show();
        }
    }

    @Subscribe
    public void onEventMessage(EventMessenger messenger) {
        switch (messenger.from) {
            // Payment failure: CommomDialog.isOnly is a shared flag, set while this dialog is up
            // and cleared on confirm, so a second failure event does not stack another dialog. A
            // null or empty payload falls back to the default text.
            case 1028: {
                log.write("API_PAY_FAILED");
                if (CommomDialog.isOnly) return;
                String message = "";
                if (messenger.obj != null) {
                    message = messenger.obj.toString();
                }
                if (TextUtils.isEmpty(message)) {
                    message = "支付失败!";
                }
                CommomDialog.isOnly = true;
                CommomDialog dlg = new CommomDialog(getActivity(), "", message, o -> {
                    CommomDialog.isOnly = false;
                });
                dlg.showFromCenter();
            }
            break;
            case 1022: {
                // obj must hold an integer string. Only a fragment whose status matches reloads;
                // any other returns.
                int _status = Integer.parseInt(messenger.obj.toString());
                if (_status != status) return;
                log.write("API_LOAD_ORDER_LIST:" + _status);
                loadData();
            }
            break;
            case 1021: {
                // Same status match, then opens the start-date picker; the handler ignores its
                // view, so null is passed.
                int _status = Integer.parseInt(messenger.obj.toString());
                if (_status != status) return;
                tv_start_date(null);
                break;
            }

        }
    }

    boolean isInit = false;

    /**
     * The list is fetched again with the current dates each time the fragment becomes visible.
     */
    @Override
    public void onVisibleChanged(boolean isVisible) {
        if (isVisible) {
            log.write("onVisibleChanged");
            loadData();
        }
    }

    /**
     * Fetches orders in the shown range with status 6 rather than this fragment's status, and
     * hands a non-null parsed list to createOrderExcel.
     */
    @OnClick(R.id.btn_order_detail)
    public void btn_order_detail(View v) {
        String startDate = tv_start_date.getText().toString();
        String endDate = tv_end_date.getText().toString();
        if (TextUtils.isEmpty(startDate)) return;
        if (TextUtils.isEmpty(endDate)) return;
        ApiShop.getMyOrderList(startDate, endDate, 6, r -> {
            hideLoading();
            if (r == null) return;
            if (r.code != Result.Ok) {
                return;
            }
            List<OrderDetailInfoBean> orders = JsonUtils.convert_array(r.data, OrderDetailInfoBean.class);
            if (orders == null) return;
            createOrderExcel(orders);
        });

    }

    public void createOrderExcel(List<OrderDetailInfoBean> orders) {
        try {
            for (int i = 0; i < orders.size(); i++) {
                String billmoney = orders.get(i).billmoney;
                double paymoney =orders.get(i).paymoney;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("生成订单excel失败!");
        }
    }

    private void openAssignFolder(File path) {
        if (path == null || !path.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(getContext(), AppUtils.getAppPackageName() + ".fileprovider", path);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "*/*");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(path), "*/*");
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public class Student {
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

        public String name; //姓名
        public String sex;  //性别
        public String old;  //年龄
        public String level;    //学历
        public String a1;
        public String b1;
        public String c1;
        public String d1;
    }

    CommomDialog dlg;
}
