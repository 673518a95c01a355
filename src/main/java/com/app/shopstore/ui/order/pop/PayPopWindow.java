/*
 * Shows a payment picker for one order. It displays the amount, then reloads the user's pay flag
 * from the server to decide which payment rows are visible. The row click handlers record the
 * chosen method in payType, and the pay button sends the order down the matching path. Online
 * paths get payment data from ApiShop.payOrder and pass it to the Alipay SDK, the WeChat SDK or
 * UnifyPayPlugin; the two ApiShop.payOrderList paths settle on the server and post event 1022.
 * Alipay results return through mHandler, and Otto events 1027 and 1028 also close the window
 * through goOrderList.
 */
package com.app.shopstore.ui.order.pop;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.app.shopstore.R;
import com.app.shopstore.api.http.ApiShop;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.bean.Result;
import com.app.shopstore.bean.UserInfoBean;
import com.app.shopstore.controls.dialog.CommomDialog;
import com.app.shopstore.ui.order.alipay.PayResult;
import com.app.shopstore.ui.order.alipay.RayResultInfoBean;
import com.app.shopstore.ui.order.wxpay.SignInfo;
import com.app.shopstore.ui.order.wxpay.WeiXinSDK;
import com.app.shopstore.utils.json.JsonUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.ToastUtils;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPopWindow extends BasePopWindow {
    @BindView(R.id.tv_totalPrice)
    TextView tv_totalPrice;
    @BindView(R.id.iv_weixin)
    ImageView iv_weixin;
    @BindView(R.id.iv_alipay)
    ImageView iv_alipay;
    @BindView(R.id.iv_balancepay)
    ImageView iv_balancepay;
    @BindView(R.id.lin_winxin)
    LinearLayout lin_winxin;
    @BindView(R.id.lin_alipay)
    LinearLayout lin_alipay;
    @BindView(R.id.lin_balance_pay)
    LinearLayout lin_balance_pay;
    @BindView(R.id.lin_balance_pay_1)
    LinearLayout lin_balance_pay_1;
    @BindView(R.id.lin_winxin_yl)
    LinearLayout lin_winxin_yl;
    @BindView(R.id.lin_alipay_yl)
    LinearLayout lin_alipay_yl;
    @BindView(R.id.iv_weixin_yl)
    ImageView iv_weixin_yl;
    @BindView(R.id.iv_alipay_yl)
    ImageView iv_alipay_yl;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.iv_hou_dao_pay)
    ImageView iv_hou_dao_pay;

    /**
     * Kept as text and parsed with Double.parseDouble in initView, btn_pay and aliPay, so it must
     * be numeric or those calls throw NumberFormatException.
     */
    private String amount;
    private String billno;
    /**
     * Not read here except as the payload of event 1022, posted after a server-settled payment
     * succeeds.
     */
    private int status;
    /**
     * Holds one of the six literal labels set by the row click handlers; btn_pay compares against
     * the same literals, so a label changed in one place must be changed in both.
     */
    private String payType = "";

    public PayPopWindow(Activity context, String amount, String billno,int status) {
        super(context);
        this.amount = amount;
        this.billno = billno;
        this.status = status;
    }

    @Override
    public int getLayoutId() {
        registerEvent();
        mIsShowBackground = true;
        return R.layout.pay_pop_window;
    }

    @Override
    public void initView() {
        //金额
        // payWxMiniPro parses this text back and compares it with "0.00", so it must stay a
        // two-decimal number. For example, "12.5" is shown as "12.50".
        tv_totalPrice.setText(String.format("%.2f", Double.parseDouble(this.amount)));

        // The loading indicator is hidden as soon as any response arrives; a null response returns
        // without changing any row's visibility.
        showLoading("更新用户信息...");
        ApiShop.getUserInfo(response -> {
            hideLoading();
            if (response == null)
                return;
            if (response.code != Result.Ok) {
                ToastUtils.showShort("更新用户信息失败!");
                return;
            }
            UserInfoBean mUserInfoBean = JsonUtils.convert(response.data, UserInfoBean.class);
            if (mUserInfoBean == null) {
                ToastUtils.showShort("更新用户信息失败!");
                return;
            }
            // Only ispay is copied from mUserInfoBean; the balance shown below comes from
            // app.me.levmoney as it already stands.
            app.me.ispay = mUserInfoBean.ispay;
            // tv_balance is null once the bindings are cleared, which can happen if the window
            // closes before this callback runs.
            if (tv_balance != null) {
                tv_balance.setText(String.format("%.2f", app.me.levmoney));

            }
            // ispay picks the visible rows. 1 shows only lin_balance_pay. 0 shows the direct
            // lin_winxin and lin_alipay rows. 9 shows only the _yl rows. 5 shows the _yl rows plus
            // lin_balance_pay. Any other value, for example 3, shows the direct rows plus
            // lin_balance_pay.
            if (app.me.ispay == 1) {
                lin_winxin.setVisibility(View.GONE);
                lin_alipay.setVisibility(View.GONE);
                lin_winxin_yl.setVisibility(View.GONE);
                lin_alipay_yl.setVisibility(View.GONE);
                lin_balance_pay.setVisibility(View.VISIBLE);
            } else if (app.me.ispay == 0) {
                lin_winxin.setVisibility(View.VISIBLE);
                lin_alipay.setVisibility(View.VISIBLE);
                lin_winxin_yl.setVisibility(View.GONE);
                lin_alipay_yl.setVisibility(View.GONE);
                lin_balance_pay.setVisibility(View.GONE);
            } else if (app.me.ispay == 9) {
                lin_winxin.setVisibility(View.GONE);
                lin_alipay.setVisibility(View.GONE);
                lin_winxin_yl.setVisibility(View.VISIBLE);
                lin_alipay_yl.setVisibility(View.VISIBLE);
                lin_balance_pay.setVisibility(View.GONE);
            } else if (app.me.ispay == 5) {
                lin_winxin.setVisibility(View.GONE);
                lin_alipay.setVisibility(View.GONE);
                lin_winxin_yl.setVisibility(View.VISIBLE);
                lin_alipay_yl.setVisibility(View.VISIBLE);
                lin_balance_pay.setVisibility(View.VISIBLE);
            } else {
                lin_winxin.setVisibility(View.VISIBLE);
                lin_alipay.setVisibility(View.VISIBLE);
                lin_winxin_yl.setVisibility(View.GONE);
                lin_alipay_yl.setVisibility(View.GONE);
                lin_balance_pay.setVisibility(View.VISIBLE);
            }
            // lin_balance_pay_1, whose click selects 余额支付, is shown for every ispay value once the
            // profile loads.
            lin_balance_pay_1.setVisibility(View.VISIBLE);
        },null);
    }

    /**
     * Each row handler sets payType and marks exactly one of the six indicator images as selected,
     * so the last row tapped decides the payment path.
     */
    @OnClick(R.id.lin_winxin)
    public void lin_winxin_Click(View v) {
        payType = "微信支付";
        iv_weixin.setImageResource(R.drawable.ic_pay_select);
        iv_alipay.setImageResource(R.drawable.ic_pay_unselected);
        iv_weixin_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_balancepay.setImageResource(R.drawable.ic_pay_unselected);
        iv_hou_dao_pay.setImageResource(R.drawable.ic_pay_unselected);
    }

    @OnClick(R.id.lin_winxin_yl)
    public void lin_winxin_yl_Click(View v) {
        payType = "银联微信支付";
        iv_weixin.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay.setImageResource(R.drawable.ic_pay_unselected);
        iv_weixin_yl.setImageResource(R.drawable.ic_pay_select);
        iv_alipay_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_balancepay.setImageResource(R.drawable.ic_pay_unselected);
        iv_hou_dao_pay.setImageResource(R.drawable.ic_pay_unselected);
    }

    @OnClick(R.id.lin_alipay)
    public void lin_alipay_Click(View v) {
        payType = "支付宝";
        iv_weixin.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay.setImageResource(R.drawable.ic_pay_select);
        iv_weixin_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_balancepay.setImageResource(R.drawable.ic_pay_unselected);
        iv_hou_dao_pay.setImageResource(R.drawable.ic_pay_unselected);
    }

    @OnClick(R.id.lin_alipay_yl)
    public void lin_alipay_yl_Click(View v) {
        payType = "银联支付宝";
        iv_weixin.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay.setImageResource(R.drawable.ic_pay_unselected);
        iv_weixin_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay_yl.setImageResource(R.drawable.ic_pay_select);
        iv_balancepay.setImageResource(R.drawable.ic_pay_unselected);
        iv_hou_dao_pay.setImageResource(R.drawable.ic_pay_unselected);
    }

    /**
     * lin_balance_pay selects 货到支付 and lights iv_hou_dao_pay, while lin_balance_pay_1 selects 余额支付
     * and lights iv_balancepay.
     */
    @OnClick(R.id.lin_balance_pay)
    public void lin_balance_pay_Click(View v) {
        payType = "货到支付";
        iv_weixin.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay.setImageResource(R.drawable.ic_pay_unselected);
        iv_weixin_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_balancepay.setImageResource(R.drawable.ic_pay_unselected);
        iv_hou_dao_pay.setImageResource(R.drawable.ic_pay_select);
    }

    @OnClick(R.id.lin_balance_pay_1)
    public void lin_balance_pay_1_Click(View v) {
        payType = "余额支付";
        iv_weixin.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay.setImageResource(R.drawable.ic_pay_unselected);
        iv_weixin_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_alipay_yl.setImageResource(R.drawable.ic_pay_unselected);
        iv_balancepay.setImageResource(R.drawable.ic_pay_select);
        iv_hou_dao_pay.setImageResource(R.drawable.ic_pay_unselected);
    }

    /**
     * The first argument of ApiShop.payOrder picks the channel: 0 for 支付宝, 1 for 微信支付 and 2 for
     * 银联支付宝. 银联微信支付 skips the server and opens the mini program directly.
     */
    @OnClick(R.id.btn_pay)
    public void btn_pay(View v) {
        if (TextUtils.isEmpty(payType)) {
            ToastUtils.showLong("请选择支付方式!");
            return;
        }
        double sum = Double.parseDouble(amount);
        if (payType.equals("支付宝")) {
            ApiShop.payOrder(0, billno, "商品购买", sum,
                    response -> {
                        // In the two direct channels a null response returns with the window still
                        // open and no message shown.
                        if (response == null) {
                            return;
                        }

                        if (response.code != Result.Ok) {
                            // The dialog callback is empty, so dismissing it keeps the window open
                            // for another attempt.
                            new CommomDialog(mContext, "", response.message, o -> {
                            }).showFromCenter();
                            return;
                        }

                        // aliPay receives data.toString() unchanged and uses it as the order info
                        // for PayTask.payV2.
                        aliPay(billno, response.data.toString());
                    });
        } else if (payType.equals("微信支付")) {
            ApiShop.payOrder(1, billno, "商品购买", sum,
                    response -> {
                        if (response == null) {
                            return;
                        }

                        if (response.code != Result.Ok) {
                            new CommomDialog(mContext, "", response.message, o -> {
                            }).showFromCenter();
                            return;
                        }

                        // If data cannot be converted to SignInfo, the click does nothing further.
                        SignInfo signInfo = JsonUtils.convert(response.data, SignInfo.class);
                        if (signInfo == null) {
                            return;
                        }
                        // Only billno is filled in; the bean is serialized to JSON and passed to
                        // onPay alongside the signing data.
                        RayResultInfoBean mRayResultInfoBean = new RayResultInfoBean();
                        mRayResultInfoBean.billno = billno;
                        WeiXinSDK.getInstance("YOUR_WX_APP_ID").onPay(signInfo, JsonUtils.toString(mRayResultInfoBean));
                    });
        } else if (payType.equals("银联支付宝")) {
            ApiShop.payOrder(2, billno, "商品购买", sum,
                    response -> {
                        if (response == null) {
                            goOrderList();
                            return;
                        }
                        if (response.code != Result.Ok){
                            // Unlike the direct channels, dismissing this error dialog closes the
                            // window.
                            new CommomDialog(mContext, "",response.message, o -> goOrderList()).showFromCenter();
                            return;
                        }
                        // data is read as a JSON object holding errCode, appPayRequest and errMsg.
                        // A JSONException is shown as the prepay failure, and the window stays open.
                        String resMessage = String.valueOf(response.data);
                        JSONObject responseMessage;
                        try {
                            responseMessage = new JSONObject(resMessage);
                            // errCode is compared ignoring case. If errCode, appPayRequest or
                            // errMsg is absent, getString throws JSONException and the catch below
                            // reports it; isNull only catches a key that is present with a JSON
                            // null value.
                            if (responseMessage.getString("errCode").equalsIgnoreCase("SUCCESS")) {
                                Log.e("QRService", "appPayRequest=" + responseMessage.getString("appPayRequest"));
                                if (responseMessage.isNull("appPayRequest")) {
                                    Toast.makeText(mContext, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
                                } else {
                                    payAliPayMiniPro(responseMessage.getString("appPayRequest"));
                                }
                            } else {
                                // get_prepayid_fail is a format string filled with errMsg. The
                                // message is shown twice, once as a plain Toast and once prefixed
                                // with mpos_callback.
                                String message = String.format(mContext.getString(R.string.get_prepayid_fail), responseMessage.getString("errMsg"));
                                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                Log.e("QRService", message);
                                ToastUtils.showLong(mContext.getString(R.string.mpos_callback)+message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showLong(String.format(mContext.getString(R.string.get_prepayid_fail), e.getMessage()));
                        }

                    });
        } else  if (payType.equals("银联微信支付")) {
            // No server call or result handling happens here, and the window stays open after the
            // mini program is launched.
            payWxMiniPro(billno,"","");
        }else if (payType.equals("余额支付")) {
            // Compares against the balance text that initView formats with %.2f; for example,
            // balance "12.50" and sum 12.5 passes, because 12.50 < 12.5 is false.
            if (Double.parseDouble(tv_balance.getText().toString()) < sum) {
                ToastUtils.showLong("余额不足!");
                return;
            }
            ApiShop.payOrderList(billno, "余额支付",
                    response -> {
                        if (response == null) {
                            goOrderList();
                            return;
                        }
                        if (response.code != Result.Ok){
                            new CommomDialog(mContext, "",response.message, o -> goOrderList()).showFromCenter();
                            return;
                        }
                        ToastUtils.showLong("支付成功!");
                        // Event 1022 carries status to subscribers before the window closes; the
                        // 货到支付 branch below does the same.
                        postEvent(new EventMessenger(1022, status));
                        close();
                    });
        }else if (payType.equals("货到支付")) {
            ApiShop.payOrderList(billno, "货到支付",
                    response -> {
                        if (response == null) {
                            goOrderList();
                            return;
                        }
                        if (response.code != Result.Ok){
                            new CommomDialog(mContext, "",response.message, o -> goOrderList()).showFromCenter();
                            return;
                        }
                        ToastUtils.showLong("支付成功!");
                        postEvent(new EventMessenger(1022, status));
                        close();
                    });
        }
    }

    /**
     * Passes the server's appPayRequest string to UnifyPayPlugin unchanged with a fixed
     * payChannel; no result is handled in this class.
     */
    private void payAliPayMiniPro(String paydata) {
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "04";
        msg.payData = paydata;

        UnifyPayPlugin.getInstance(getContext()).sendPayRequest(msg);
    }
    private void payWxMiniPro(String orderNo, String merId, String orderId) {

        // Reads the formatted label rather than the amount field. A null label after unbind yields
        // "0.00", and the method returns without launching.
        String amount = tv_totalPrice != null ? tv_totalPrice.getText().toString() : "0.00";

        if (amount.equals("0.00")) {
            return;
        }

        double money = Double.parseDouble(amount);
        // 元转分
        int amount_after = (int) Math.round(money * 100);

        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = "YOUR_MINI_PROGRAM_ID"; // 合作小程序原始id
        // The mini program receives the bill number and the amount in hundredths as query
        // parameters.
        req.path = "/pages/index/index?orderNo=" + orderNo  + "&amount=" + amount_after; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 正式版

        // Only the request is sent; nothing in this class handles a response from the mini
        // program.
        api.sendReq(req);
    }

    /**
     * PayTask.payV2 blocks until the payment UI finishes, so it runs on a new thread, and its
     * result map reaches mHandler with what = SDK_ALI_PAY_FLAG. Passing true asks the SDK to show
     * its own loading indicator.
     */
    public void aliPay(String orderNo, final String orderInfo) {
        double money = Double.parseDouble(amount);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(mContext);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_ALI_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    ToastUtils.showShort("支付失败!");
                    log.write("支付失败Exception:");
                    goOrderList();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    // 处理支付返回结果
    private Handler mHandler = new Handler() {
        // The Handler is built with no Looper argument when the window is constructed, so messages
        // run on the Looper of that constructing thread. Every Alipay outcome closes the window:
        // 9000 is only logged, 6001 shows a give-up toast, and any other status shows the SDK
        // memo.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 提示支付结果
                    if (TextUtils.equals(resultStatus, "9000")){
                        log.write("支付成功:" + resultStatus );
                    }else if (TextUtils.equals(resultStatus, "6001")){
                        ToastUtils.showShort("放弃支付!");
                        log.write("放弃支付:" + msg.obj.toString());
                    }else{
                        ToastUtils.showShort(memo);
                    }
                    goOrderList();
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Only SDK_ALI_PAY_FLAG is sent to mHandler; any other what value falls to the default branch.
     */
    private static final int SDK_ALI_PAY_FLAG = 1;
    private static final int SDK_PAY_FLAG_EXP_MSG = 2;
    /**
     * Only closes this window; the Alipay result handler, the 银联 and server-settled error paths,
     * and the event handler all end here.
     */
    public void goOrderList() {

        close();
    }

    @Subscribe
    public void onEventMessage(EventMessenger event) {
        // 1027 posts event 1026 and closes the window, 1028 posts 1028 again and closes the
        // window, and any other code is ignored.
        switch (event.from) {
            case 1027: {
                postEvent(new EventMessenger(1026));
                goOrderList();
            }
            break;
            case 1028: {
                log.write("Pay pop window!");
                postEvent(new EventMessenger(1028));
                goOrderList();
                break;
            }
        }
    }
}
