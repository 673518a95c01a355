/*
 * Keeps the order in fields: initView fills the totals, the cart JSON data, billno and the
 * discount text from the arguments, clicks set the pay row, and Otto events from the date, time
 * and coupon pickers set the rest. updateAmount recomputes the payable amount and its hints each
 * time the coupon changes. btn_pay needs a date, a time and a pay row before calling
 * placeOrder2024, and the reply either ends the flow, when the server reports the bill paid, or
 * hands over to PayPopWindow. Events 1022 and 1026 close the screen.
 */
package com.app.shopstore.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BaseFragment;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.controls.recyclerview.RecyclerViewV2;
import com.app.shopstore.ui.order.bean.DateInfoBean;
import com.app.shopstore.ui.order.bean.OrderDetailInfoBean;
import com.app.shopstore.ui.order.bean.TimeInfoBean;
import com.app.shopstore.ui.order.pop.OrderFaildPopWindow;
import com.app.shopstore.ui.order.pop.PayPopWindow;
import com.app.shopstore.ui.order.pop.SendDateSelectPopWindow;
import com.app.shopstore.ui.order.pop.SendTimeSelectPopWindow;
import com.app.shopstore.ui.user.bean.FuLiInfoBean;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.ToolUtils;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.otto.Subscribe;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 确认订单 (ShoppingCartFragment.btn_place_order). Shows the cart totals and hints, takes the
 * delivery date/time, a coupon and a pay row (rows as app.me.ispay allows, like PayPopWindow), and
 * btn_pay places the order with shop/placeOrder2024. The server takes 余额支付 at once; any other
 * new bill is then paid through PayPopWindow, which holds the pay flows, opened with the same row chosen.
 */
public class PayFragment extends BaseFragment {
    @BindView(R.id.iv_weixin) ImageView iv_weixin;
    @BindView(R.id.iv_alipay) ImageView iv_alipay;
    @BindView(R.id.iv_weixin_yl) ImageView iv_weixin_yl;
    @BindView(R.id.iv_alipay_yl) ImageView iv_alipay_yl;
    @BindView(R.id.iv_balancepay) ImageView iv_balancepay;
    @BindView(R.id.iv_balancepay_1) ImageView iv_balancepay_1;
    @BindView(R.id.et_amount) EditText et_amount;
    @BindView(R.id.tv_balance) TextView tv_balance;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_amount_txt) TextView tv_amount_txt;
    @BindView(R.id.tv_totalPrice) TextView tv_totalPrice;
    @BindView(R.id.tv_send_time) TextView tv_send_time;
    @BindView(R.id.tv_send_date) TextView tv_send_date;
    @BindView(R.id.tv_quan) TextView tv_quan;
    @BindView(R.id.tv_last_amount) TextView tv_last_amount;
    @BindView(R.id.tv_score) TextView tv_score;
    @BindView(R.id.tv_quan_tip) TextView tv_quan_tip;
    @BindView(R.id.lin_balance_pay) LinearLayout lin_balance_pay;
    @BindView(R.id.lin_amount_display) LinearLayout lin_amount_display;
    @BindView(R.id.lin_select_pay_type) LinearLayout lin_select_pay_type;
    @BindView(R.id.lin_winxin) LinearLayout lin_winxin;
    @BindView(R.id.lin_alipay) LinearLayout lin_alipay;
    @BindView(R.id.lin_winxin_yl) LinearLayout lin_winxin_yl;
    @BindView(R.id.lin_alipay_yl) LinearLayout lin_alipay_yl;
    @BindView(R.id.lin_balance_pay_1) LinearLayout lin_balance_pay_1;
    @BindView(R.id.lin_msg) LinearLayout lin_msg;
    @BindView(R.id.rvMsg) RecyclerViewV2 rvMsg;

    /**
     * The labels PayPopWindow uses, in the order of the icons in selectPayType.
     */
    private static final String[] PAY_TYPES = {"微信支付", "支付宝", "银联微信支付", "银联支付宝", "货到支付", "余额支付"};
    /**
     * One formatter makes both DateInfoBean.date in btn_send_date and the today check in
     * btn_select_time, so the two strings are always comparable.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * -1 means no row chosen; btn_pay refuses to order until selectPayType sets 0 to 5, which
     * indexes PAY_TYPES and the pop row handlers alike.
     */
    private int payType = -1;
    private double totalPrice, score, billdiscount, scoreMoney;
    private String data, billno, discount, sendDate = "", sendTime = "";
    /**
     * Null until event 1017 delivers a coupon; while null, the points deduction applies instead.
     */
    private FuLiInfoBean coupon;
    private final List<String> msgs = new ArrayList<>();
    private CommonAdapter adapter;

    @Override
    public int getLayoutId() {
        setTitle("确认订单");
        // Registering here subscribes this fragment, so onEventMessage receives the picker and
        // payment events.
        registerEvent();
        return R.layout.pay_fragment;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // The arguments must be present: each is read without a check, giving 0 or "" for an
        // absent key.
        totalPrice = bundle.getDouble("totalPrice");
        score = bundle.getDouble("score");
        billdiscount = bundle.getDouble("billdiscount");
        data = bundle.getString("data", "");
        billno = bundle.getString("billno", "");
        discount = bundle.getString("discount", "");
        // A discount that ToolUtils.isDouble rejects, such as a sentence, counts as 0 off while
        // still shown in tv_quan_tip.
        scoreMoney = ToolUtils.isDouble(discount) ? Double.parseDouble(discount) : 0;
        tv_totalPrice.setText(String.format("%.2f", totalPrice));
        tv_quan_tip.setText(discount);
        // app.me must be set, as after login; the balance and ispay come from it.
        tv_balance.setText(String.format("%.2f", app.me.levmoney));
        // ispay 1: 货到支付 only; 0: 微信+支付宝; 9: the 银联 pair; 5: 银联 pair + 货到支付; other: 微信+支付宝+货到支付.
        int p = app.me.ispay;
        // For example ispay 5 hides the first pair and shows the second pair and lin_balance_pay;
        // ispay 0 shows the first pair and hides lin_balance_pay. lin_balance_pay_1 keeps its
        // layout visibility.
        lin_winxin.setVisibility(p == 1 || p == 5 || p == 9 ? View.GONE : View.VISIBLE);
        // Each pair's second row copies the first, so a pair is always shown or hidden together.
        lin_alipay.setVisibility(lin_winxin.getVisibility());
        lin_winxin_yl.setVisibility(p == 5 || p == 9 ? View.VISIBLE : View.GONE);
        lin_alipay_yl.setVisibility(lin_winxin_yl.getVisibility());
        lin_balance_pay.setVisibility(p == 0 || p == 9 ? View.GONE : View.VISIBLE);
        // updateAmount refills msgs and then calls notifyDataSetChanged on this adapter.
        adapter = rvMsg.setAdpter(R.layout.pay_msg_list_item, msgs, (holder, item, position) -> holder.setText(R.id.tv_msg, item));
        updateAmount();
    }

    /**
     * 应付 = total - bill discount - (the coupon, or else the points deduction "discount" in yuan),
     * then the hint list (bundle "msg" + shop/getNearestDetail rows {msg}) is rebuilt for that amount.
     */
    private void updateAmount() {
        // Example: total 100, billdiscount 10, discount "5" and no coupon give 85; a coupon worth
        // 20 replaces the 5 and gives 70; a negative result shows 0.
        double last = Math.max(0, totalPrice - billdiscount - (coupon == null ? scoreMoney : coupon.Couponvalue));
        // The points line shows the deduction only while no coupon is chosen, as the two are never
        // added together.
        tv_score.setText(String.format("%.2f", coupon == null ? scoreMoney : 0));
        tv_last_amount.setText(String.format("%.2f", last));
        tv_quan.setText(coupon == null ? "" : String.format("%s %.2f", coupon.Coupondes, coupon.Couponvalue));
        // Every recompute fetches fresh hints for the new amount.
        ApiShop.getNearestDetail(last, res -> {
            msgs.clear();
            // The argument hint is added again on each reply because the list was just cleared; a
            // failed reply leaves only it.
            String msg = getArguments().getString("msg");
            if (!TextUtils.isEmpty(msg)) msgs.add(msg);
            List<Map<String, Object>> rows = res != null && res.code == Result.Ok ? JsonUtils.convert_array(res.data, Map.class) : null;
            // String.valueOf turns a row without msg into the text "null".
            if (rows != null) for (Map<String, Object> row : rows) msgs.add(String.valueOf(row.get("msg")));
            lin_msg.setVisibility(msgs.isEmpty() ? View.GONE : View.VISIBLE);
            adapter.notifyDataSetChanged();
        });
    }

    private void selectPayType(int index) {
        payType = index;
        // This order must match PAY_TYPES and the rows array in btn_pay, since payType indexes all
        // three.
        ImageView[] icons = {iv_weixin, iv_alipay, iv_weixin_yl, iv_alipay_yl, iv_balancepay, iv_balancepay_1};
        // Only the chosen icon is marked and every other one reset, so no previous choice needs
        // remembering.
        for (int i = 0; i < icons.length; i++)
            icons[i].setImageResource(i == index ? R.drawable.ic_pay_select : R.drawable.ic_pay_unselected);
    }

    @OnClick(R.id.lin_winxin)
    public void lin_winxin_Click(View v) { selectPayType(0); }

    @OnClick(R.id.lin_alipay)
    public void lin_alipay_Click(View v) { selectPayType(1); }

    @OnClick(R.id.lin_winxin_yl)
    public void lin_winxin_yl_Click(View v) { selectPayType(2); }

    @OnClick(R.id.lin_alipay_yl)
    public void lin_alipay_yl_Click(View v) { selectPayType(3); }

    /**
     * Index 4 is labelled 货到支付 in PAY_TYPES, and lin_balance_pay_1's index 5 is 余额支付.
     */
    @OnClick(R.id.lin_balance_pay)
    public void lin_balance_pay_Click(View v) { selectPayType(4); }

    @OnClick(R.id.lin_balance_pay_1)
    public void lin_balance_pay_1_Click(View v) { selectPayType(5); }

    /**
     * Offers today and the next 6 days.
     */
    @OnClick(R.id.btn_send_date)
    public void btn_send_date(View v) {
        List<DateInfoBean> dates = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // The step advances the calendar after each day, so i = 0 is today; month and year ends
        // roll over through Calendar.add.
        for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            DateInfoBean d = new DateInfoBean();
            d.date = day.format(c.getTime());
            d.str = new SimpleDateFormat("EEEE", Locale.CHINA).format(c.getTime());
            dates.add(d);
        }
        // onEventMessage case 1025 receives the chosen day as DateInfoBean JSON.
        new SendDateSelectPopWindow(getActivity(), dates).showFromBottom();
    }

    @OnClick(R.id.btn_select_time)
    public void btn_select_time(View v) {
        // Time slots are fetched for one date, so a date is needed first.
        if (TextUtils.isEmpty(sendDate)) {
            ToastUtils.showShort("请先选择送货日期!");
            return;
        }
        ApiShop.getSendGoodsTimeList(sendDate, res -> {
            // A detached fragment or null reply opens no picker.
            if (res == null || getActivity() == null) return;
            if (res.code != Result.Ok) {
                ToastUtils.showShort(res.message);
                return;
            }
            List<TimeInfoBean> times = JsonUtils.convert_array(res.data, TimeInfoBean.class);
            if (times == null || times.isEmpty()) {
                ToastUtils.showShort("没有可选的送货时间!");
                return;
            }
            String[] names = new String[times.size()];
            for (int i = 0; i < names.length; i++) names[i] = times.get(i).name;
            Calendar now = Calendar.getInstance();
            // The picker gets only the slot names, whether sendDate is today by the same
            // formatter, and the current hour.
            new SendTimeSelectPopWindow(getActivity(), sendDate.equals(day.format(now.getTime())),
                    now.get(Calendar.HOUR_OF_DAY), names).showFromBottom();
        });
    }

    @OnClick(R.id.btn_select_quan)
    public void btn_select_quan(View v) {
        Bundle bundle = new Bundle();
        // The coupon screen gets the cart JSON and bill number; its pick returns as event 1017.
        bundle.putString("json", data);
        bundle.putString("billno", billno);
        ActivityManagerUtils.startActivity(getContext(), MyYouHuiQuanFragment.class, bundle);
    }

    @OnClick(R.id.btn_cancel_youhui)
    public void btn_cancel_youhui(View v) {
        // Clearing the coupon restores the points deduction.
        coupon = null;
        updateAmount();
    }

    /**
     * A chosen coupon goes to the server as its JSON in "discount"; without one, the bundle's
     * "discount" is sent back as it came.
     */
    @OnClick(R.id.btn_pay)
    public void btn_pay(View v) {
        if (TextUtils.isEmpty(sendDate)) {
            ToastUtils.showShort("请选择送货日期!");
            return;
        }
        if (TextUtils.isEmpty(sendTime)) {
            ToastUtils.showShort("请选择送货时间!");
            return;
        }
        if (payType < 0) {
            ToastUtils.showShort("请选择支付方式!");
            return;
        }
        showLoading("正在下单...");
        // PAY_TYPES[payType] sends the row's label; payType lies in 0 to 5 here because only
        // selectPayType sets it and the check above rules out -1.
        ApiShop.placeOrder2024(billno, sendDate, sendTime, PAY_TYPES[payType],
                coupon == null ? discount : JsonUtils.toString(coupon), score, data, res -> {
            hideLoading();
            if (res == null || getActivity() == null) return;
            OrderDetailInfoBean order = res.code == Result.Ok ? JsonUtils.convert(res.data, OrderDetailInfoBean.class) : null;
            // A non-Ok code and data that fail to convert both end here with the server message
            // and the failure pop.
            if (order == null) {
                log.write("placeOrder2024 failed: " + res.code + " " + res.message);
                ToastUtils.showLong(res.message);
                new OrderFaildPopWindow(getActivity()).showFromCenter();
                return;
            }
            // 下单成功: the cart is emptied, and a second tap re-submits this bill instead of a new one.
            LocalStorage.setItem("shopping_cart_items", "");
            // Event 1020 goes out only after the stored cart is cleared, so subscribers see it
            // empty.
            postEvent(new EventMessenger(1020, 0));
            if ("已支付".equals(order.paystate)) { // paid from the balance on placing: no pay window
                ToastUtils.showLong("支付成功!");
                postEvent(new EventMessenger(1022, 1));
                return;
            }
            billno = order.billno;
            // The amount goes over as the string form of paymoney.
            PayPopWindow pop = new PayPopWindow(getActivity(), "" + order.paymoney, order.billno, 1);
            pop.showFromBottom();
            // The array follows selectPayType's order, so rows[payType] replays the user's choice
            // inside PayPopWindow, with null as the clicked view.
            View.OnClickListener[] rows = {pop::lin_winxin_Click, pop::lin_alipay_Click, pop::lin_winxin_yl_Click,
                    pop::lin_alipay_yl_Click, pop::lin_balance_pay_Click, pop::lin_balance_pay_1_Click};
            rows[payType].onClick(null);
        });
    }

    @Subscribe
    public void onEventMessage(EventMessenger msg) {
        switch (msg.from) {
            case 1025: { // 送货日期; the time slots depend on it, so the time is picked again
                // msg.obj carries JSON text, parsed back into the bean through its toString.
                DateInfoBean d = JsonUtils.convert(msg.obj.toString(), DateInfoBean.class);
                sendDate = d.date;
                tv_send_date.setText(d.date + " " + d.str);
                sendTime = "";
                tv_send_time.setText("");
                break;
            }
            case 1016: { // 送货时间, kept only while shop/checkTimedate accepts it
                String time = JsonUtils.convert(msg.obj.toString(), TimeInfoBean.class).name;
                // The server check runs before the time is kept; on rejection the previous time,
                // possibly empty, stays and the message is shown.
                ApiShop.checkTimedate(sendDate, time, res -> {
                    if (res == null) return;
                    if (res.code != Result.Ok) {
                        ToastUtils.showShort(res.message);
                        return;
                    }
                    sendTime = time;
                    tv_send_time.setText(time);
                });
                break;
            }
            case 1017: // 优惠券 JSON from MyYouHuiQuanFragment
                // A new coupon replaces any earlier one, and updateAmount then drops the points
                // deduction.
                coupon = JsonUtils.convert(msg.obj.toString(), FuLiInfoBean.class);
                updateAmount();
                break;
            case 1022: // paid by balance / on delivery (PayPopWindow)
            case 1026: // paid in the WeChat mini program (PayPopWindow)
                // Both finish only while the fragment is still attached.
                if (getActivity() != null) getActivity().finish();
                break;
        }
    }
}
