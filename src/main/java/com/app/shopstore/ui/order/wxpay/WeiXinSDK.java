/*
 * Wraps the WeChat open SDK for one app id per instance: login authorization, payment requests and
 * handling of the results WeChat sends back. getInstance hands out a cached instance per app id
 * and records that id in local storage, and each instance lazily creates and registers its IWXAPI.
 * login and onPay check that the WeChat client is installed before sending a request. Responses
 * arrive through onResp, which turns mini program results into bus events and auth results into a
 * JObject passed to the callback that login saved.
 */
package com.app.shopstore.ui.order.wxpay;

import android.content.Context;

import com.app.shopstore.app.app;
import com.app.shopstore.base.BusManager;
import com.app.shopstore.base.CommonCallback;
import com.app.shopstore.base.EventMessenger;
import com.app.shopstore.utils.ActivityManagerUtils;
import com.app.shopstore.utils.LocalStorage;
import com.app.shopstore.utils.json.JObject;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WeiXinSDK implements IWXAPIEventHandler {
    private static final String TAG = "WeiXinSDK";
    private Context context;
    private IWXAPI api = null;
    private String appid;
    /**
     * Instances keyed by app id, created on the first getInstance call; entries are never removed
     * here.
     */
    private static Map<String, WeiXinSDK> map;

    private WeiXinSDK(String appid) {
        this.appid = appid;
        createWXAPI();
    }

    public static WeiXinSDK getInstance(String appid) {
        if (map == null) {
            map = new HashMap<String, WeiXinSDK>();
        }
        WeiXinSDK wx = map.get(appid);
        if (wx == null) {
            wx = new WeiXinSDK(appid);
            map.put(appid, wx);
        }
        // Runs on every call, not only on creation, so the stored "wxappid" always names the id
        // requested last.
        LocalStorage.setItem("wxappid", wx.appid);
        return wx;
    }

    public IWXAPI createWXAPI() {
        if (api == null) {
            // Created with the application context and registered once, so later calls return the
            // same api.
            api = WXAPIFactory.createWXAPI(app.getContext(), appid, false);
            api.registerApp(appid);
        }
        return api;
    }

    public boolean isInstalled() {
        api = createWXAPI();
        return api.isWXAppInstalled();
    }

    private JObject loginRes;
    private CommonCallback loginCallback;

    public void login(CommonCallback apply) {
        try {

            // Callback and result are reset on each login, so a new login replaces the callback
            // that a pending response will reach.
            loginCallback = apply;
            loginRes = new JObject();
            if (api == null) this.api = createWXAPI();
            if (!api.isWXAppInstalled()) {
                ToastUtils.showShort("请先安装微信客户端！");
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The package name is sent as the state value, which WeChat hands back in the auth
            // response.
            req.state = app.getContext().getPackageName();
            this.api.sendReq(req);
        } catch (Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }
    }


    private void responseLogin(String code) {
        // A null code reports failure code 1000 to the login callback.
        if (code == null) {
            loginRes.put("code", 1000);
            loginRes.put("msg", "登录失败!");
            if (loginCallback != null) loginCallback.apply(loginRes);
            return;
        }
    }


    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }


    @Override
    public void onResp(BaseResp resp) {
        log.write("onResp");
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // extMsg from the mini program has the form "<status>_<detail>"; without "_" the detail is empty
            String extraData = ((WXLaunchMiniProgram.Resp) resp).extMsg + " ";
            log.write("extraData:" + extraData);
            // The appended space keeps the string non-empty even for a null extMsg, which becomes
            // "null ", so parts always has an element; for example "1_done" becomes "1_done ",
            // giving status "1" and detail "done".
            String[] parts = extraData.split("_");
            String status = parts[0];
            String detail = parts.length > 1 ? parts[1].trim() : "";
            if (status.equals("1")) {
                //成功
                log.write("pay ok.");
                // Event 1027 tells bus subscribers the payment succeeded.
                EventMessenger messenger = new EventMessenger(1027);
                BusManager.postEvent(messenger);
            } else {
                //失败
                log.write("pay not ok.");
                String cancelResult = "{\"errMsg\":\"requestPayment:fail cancel\"}";
                String msg = detail;
                // A cancel payload from the mini program is replaced by a generic failure text;
                // any other detail, possibly empty, is sent as the message with event 1028.
                if (detail.equals(cancelResult)) msg = "支付失败!";
                EventMessenger messenger = new EventMessenger(1028, msg);
                BusManager.postEvent(messenger);
            }
            return;
        }
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;

            // ERR_OK returns early because responseLogin decides whether to call back; every other
            // code reaches the callback below, and unhandled codes send loginRes as login left it,
            // with no code or msg set.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    responseLogin(authResp.code);
                    return;

                case BaseResp.ErrCode.ERR_USER_CANCEL:

                    // Hides the soft keyboard on the current activity after the user backs out.
                    KeyboardUtils.hideSoftInput(ActivityManagerUtils.getInstance().getCurrentActivity());
                    loginRes.put("code", 1002);
                    loginRes.put("msg", "取消登录!");
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    loginRes.put("code", 1003);
                    loginRes.put("msg", "登录失败!");
                    break;
                default:

                    break;
            }
            if (loginCallback != null) loginCallback.apply(loginRes);
        } else {
            // Any other response type only shows a toast on cancel or denial; other codes are
            // ignored.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    KeyboardUtils.hideSoftInput(ActivityManagerUtils.getInstance().getCurrentActivity());
                    ToastUtils.showShort("取消分享!");
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtils.showShort("拒绝分享!");
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * partnerId 商户号
     * prepayId 预支付交易会话ID
     * nonceStr 随机字符串
     * timeStamp 时间
     * packageValue 扩展字段
     * sign 签名
     */
    public void onPay(SignInfo signInfo, String extData) {

        // Same install check as login; without WeChat no request is sent and only a toast appears.
        if (api == null) this.api = createWXAPI();
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请先安装微信客户端！");
            return;
        }

        PayReq req = new PayReq();
        req.appId = signInfo.getAppId();
        req.partnerId = signInfo.getPartnerId();
        req.prepayId = signInfo.getRepay_id();
        req.nonceStr = signInfo.getNonceStr();
        req.timeStamp = signInfo.getTimeStamp();
        // Fixed package value for the WeChat app payment request; the other fields are copied from
        // signInfo and extData is passed through unchanged.
        req.packageValue = "Sign=WXPay";
        req.sign = signInfo.getSign();
        req.extData = extData;
        api.sendReq(req);
    }


}
