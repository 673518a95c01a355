/*
 * Wraps each shop backend endpoint in a static method that builds a form parameter set and posts
 * it through HttpClient.doPost. Results come back only through the supplied HttpCallback, and
 * every method is void. Each method follows the same path: it creates a fresh QueryString, adds
 * named fields, resolves the endpoint path with ApiConst.getUrlNew, and passes the callback along.
 * payOrder1 is the one exception, since it posts to a fixed URL literal. Shared state lives in the
 * global app object: many methods read app.me's username, btypeid or bfullname at call time, so a
 * user must be set first, and only getMessageCount checks for null.
 */
package com.app.shopstore.api.http;

import com.app.shopstore.app.app;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.utils.DeviceUtils;
import com.app.shopstore.utils.http.HttpCallback;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.http.QueryString;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.AppUtils;

/**
 * Holds no state of its own, and every member is static, so calls need no instance and share only
 * what app holds.
 */
public class ApiShop {

    /**
     * Sends only the package name from AppUtils and never touches app.me, so it can run before
     * anyone logs in.
     */
    public static void getAppVerInfo(HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("packageName", AppUtils.getAppPackageName());

        HttpClient.doPost(ApiConst.getUrlNew("shop/getAppVerInfo"), queryString, responseCallback);
    }

    /**
     * The mobile value comes from app.me.username rather than from an argument, so a logged-in
     * user is required. type and cart are forwarded as given.
     */
    public static void getBuyItems(int type, String cart, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("type", type);
        queryString.add("mobile", app.me.username);
        queryString.add("cart", cart);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getBuyItems"), queryString, responseCallback);
    }

    /**
     * Sends the same fields as getBuyItems minus type, to the getTongHangBuyItems endpoint.
     */
    public static void getTongHangBuyItems(String cart, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("mobile", app.me.username);
        queryString.add("cart", cart);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getTongHangBuyItems"), queryString, responseCallback);
    }

    /**
     * Besides getUserInfo, this is the only call that passes an error callback as doPost's fourth
     * argument. It reads nothing from app.me, since no user is known yet. It does send the device
     * IMEI, which DeviceUtils.getIMEI derives from app.getContext(), and app.deviceId under the
     * key push_deviceid.
     */
    public static void login(String username, String password, HttpCallback responseCallback, HttpCallback errorCallback) {
        QueryString queryString = new QueryString();
        queryString.add("username", username);
        queryString.add("password", password);
        queryString.add("deviceid", DeviceUtils.getIMEI(app.getContext()));
        queryString.add("push_deviceid", app.deviceId);
        HttpClient.doPost(ApiConst.getUrlNew("shop/login"), queryString, responseCallback, errorCallback);
    }

    /**
     * Looks the user up by the stored app.me.username, not by an argument, so it refreshes data
     * for whoever app.me already is.
     */
    public static void getUserInfo(HttpCallback responseCallback,HttpCallback errorCallback) {
        QueryString queryString = new QueryString();
        queryString.add("username", app.me.username);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getUserInfo"), queryString, responseCallback,errorCallback);
    }

    /**
     * Sends app.deviceId under the key deviceId, the same value that login sent as push_deviceid.
     */
    public static void logout(HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("username", app.me.username);
        queryString.add("deviceId", app.deviceId);
        HttpClient.doPost(ApiConst.getUrlNew("shop/logout"), queryString, responseCallback);
    }

    /**
     * The sort argument goes out under the key flag, and btypeid is taken from app.me. Apart from
     * flag, the fields match getProductsByCategory.
     */
    public static void searchProducts(String pvalues, int sort, String cart, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("pvalues", pvalues);
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("flag", sort);
        queryString.add("cart", cart);
        HttpClient.doPost(ApiConst.getUrlNew("shop/searchProducts"), queryString, responseCallback);
    }

    /**
     * Sends only pname and reads nothing from app.me.
     */
    public static void getCategorys(String pname, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("pname", pname);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getCategorys"), queryString, responseCallback);
    }

    public static void getProductsByCategory(String pvalues, String cart, HttpCallback responseCallback) {
        // Both log lines dereference app.me, so a null app.me fails here before any request is
        // built.
        log.write("pvalues:" + pvalues);
        log.write("btypeid:" + app.me.btypeid);
        QueryString queryString = new QueryString();
        queryString.add("pvalues", pvalues);
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("cart", cart);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getProductsByCategory"), queryString, responseCallback);
    }


    /**
     * Argument names differ from keys: billno goes out as billNo, usescore as discount and
     * givescore as score. The int usescore and the double givescore are added as typed values.
     */
    public static void placeOrder(String billno, String senddate, String sendtime, String paytype, int usescore, double givescore, String json, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("billNo", billno);
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("senddate", senddate);
        queryString.add("sendtime", sendtime);
        queryString.add("paytype", paytype);
        queryString.add("discount", usescore);
        queryString.add("score", givescore);
        queryString.add("json", json);
        // The same fixed false isShowError field is also sent by placeOrder2024, getScore,
        // getScore2024, payOrder and payOrder1.
        queryString.add("isShowError", false);
        HttpClient.doPost(ApiConst.getUrlNew("shop/placeOrder"), queryString, responseCallback);
    }

    /**
     * Uses the same key layout as placeOrder, except that usescore is a String instead of an int
     * and the endpoint path is placeOrder2024.
     */
    public static void placeOrder2024(String billno, String senddate, String sendtime, String paytype, String usescore, double givescore, String json, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("billNo", billno);
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("senddate", senddate);
        queryString.add("sendtime", sendtime);
        queryString.add("paytype", paytype);
        queryString.add("discount", usescore);
        queryString.add("score", givescore);
        queryString.add("json", json);
        queryString.add("isShowError", false);
        HttpClient.doPost(ApiConst.getUrlNew("shop/placeOrder2024"), queryString, responseCallback);
    }

    /**
     * dateFrom and dateTo go out as begindate and endate, and spayState as state. The log line
     * records only the endpoint name, not the values.
     */
    public static void getMyOrderList(String dateFrom, String dateTo,
                                      int spayState,HttpCallback responseCallback){
        log.write("shop/getMyOrderList");
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("begindate", dateFrom);
        queryString.add("endate", dateTo);
        queryString.add("state", spayState);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getMyOrderList"), queryString, responseCallback);
    }

    /**
     * Selects one order by billno and sends app.me's btypeid alongside it.
     */
    public static void getMyOrderItemsList(String billno, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("billno", billno);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getMyOrderItemsList"), queryString, responseCallback);
    }

    /**
     * Uses the same btypeid, begindate and endate keys as getMyOrderList, but without the state
     * filter.
     */
    public static void getMyOrderHistroryItemsList(String dateFrom, String dateTo,HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("begindate", dateFrom);
        queryString.add("endate", dateTo);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getMyOrderHistroryItemsList"), queryString, responseCallback);
    }

    //申请开票
    public static void getBillTaxMoney(String dateFrom, String dateTo,HttpCallback responseCallback){
        // Sends the same btypeid, begindate and endate trio as getMyOrderHistroryItemsList, posted
        // to getBillTaxMoney instead.
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("begindate", dateFrom);
        queryString.add("endate", dateTo);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getBillTaxMoney"), queryString, responseCallback);
    }

    /**
     * Sends only app.me's btypeid.
     */
    public static void getBtypeTaxInfo(HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getBtypeTaxInfo"), queryString, responseCallback);
    }

    /**
     * Forwards nine caller values plus btypeid. address is sent as baddress and taxType as
     * taxtype. picpath and pic are two separate string fields, each passed through unchanged.
     */
    public static void saveApplyTax(int taxType,String picpath,String bfullname,String address,String bankname,String bankaccno,String taxno,String taxmoney,String pic,HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("taxtype", taxType);
        queryString.add("picpath", picpath);
        queryString.add("bfullname", bfullname);
        queryString.add("baddress", address);
        queryString.add("bankname", bankname);
        queryString.add("bankaccno", bankaccno);
        queryString.add("taxno", taxno);
        queryString.add("taxmoney", taxmoney);
        queryString.add("pic", pic);
        HttpClient.doPost(ApiConst.getUrlNew("shop/saveApplyTax"), queryString, responseCallback);
    }

    /**
     * The four int flags are sent as qflag1 to qflag4 in argument order. contents goes out as
     * content and imgs as pic.
     */
    public static void touShu(int qFlag1,int qFlag2,int qFlag3,int qFlag4,String contents,String imgs,HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("qflag1", qFlag1);
        queryString.add("qflag2", qFlag2);
        queryString.add("qflag3", qFlag3);
        queryString.add("qflag4", qFlag4);
        queryString.add("content", contents);
        queryString.add("pic", imgs);
        HttpClient.doPost(ApiConst.getUrlNew("shop/touShu"), queryString, responseCallback);
    }

    /**
     * Most argument names do not match their keys: recmobile goes out as aphone, fullname as
     * pfullname, pusnamejc as ptype, pname as pdes, qtyb as needqtyweek, name as mtype and pics as
     * picpath. Only pic and nuyan keep their own names.
     */
    public static void helpBuy(String recmobile,String fullname,String pusnamejc,String pname,int qtyb,String name,String pics,String pic,String nuyan,HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("aphone", recmobile);
        queryString.add("pfullname", fullname);
        queryString.add("ptype", pusnamejc);
        queryString.add("pdes", pname);
        queryString.add("needqtyweek", qtyb);
        queryString.add("mtype", name);
        queryString.add("picpath", pics);
        queryString.add("pic", pic);
        queryString.add("nuyan", nuyan);
        HttpClient.doPost(ApiConst.getUrlNew("shop/helpBuy"), queryString, responseCallback);
    }

    /**
     * Identifies the order by billno alone. Unlike cancelOrder, it reads nothing from app.me, so
     * no user needs to be set.
     */
    public static void deleteOrder(String billNumber, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("billno", billNumber);
        HttpClient.doPost(ApiConst.getUrlNew("shop/deleteOrder"), queryString, responseCallback);
    }

    /**
     * Sends app.me.bfullname with the bill number. No other method here reads bfullname from
     * app.me.
     */
    public static void cancelOrder(String billNo, HttpCallback responseCallback) {
        QueryString queryString = new QueryString();
        queryString.add("billno", billNo);
        queryString.add("bfullname", app.me.bfullname);
        HttpClient.doPost(ApiConst.getUrlNew("shop/cancelOrder"), queryString, responseCallback);
    }
    //门店福利
    public static void getMyFuLiList(HttpCallback responseCallback){
        // The json key is always an empty string here, whereas getMyYouHuiQuanList fills the same
        // key with its ptypeids argument.
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("json", "");
        HttpClient.doPost(ApiConst.getUrlNew("shop/getMyFuLiList"), queryString, responseCallback);
    }
    //门店优惠券
    public static void getMyYouHuiQuanList(String billno, String ptypeids, HttpCallback responseCallback){
        // The btypeid key always carries app.me.btypeid, and ptypeids goes out as json.
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("json", ptypeids);
        // Of the calls that send btypeid and json, this is the only one that also carries a
        // billno.
        queryString.add("billno", billno);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getMyYouHuiQuanList"), queryString, responseCallback);
    }

    //获取积分
    public static void getScore(String orderNo, String ptypeids, HttpCallback responseCallback){
        // ptypeids goes out as ptypelist here, not as json the way getMyYouHuiQuanList sends it,
        // and orderNo is sent as billno.
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("ptypelist", ptypeids);
        queryString.add("isShowError", false);
        queryString.add("billno", orderNo);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getScore"), queryString, responseCallback);
    }

    //获取积分
    public static void getScore2024(String orderNo, String ptypeids, HttpCallback responseCallback){
        // Sends exactly the same fields as getScore, but to the getScore2024 endpoint.
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("ptypelist", ptypeids);
        queryString.add("isShowError", false);
        queryString.add("billno", orderNo);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getScore2024"), queryString, responseCallback);
    }

    /**
     * The state argument is sent under the key flag, next to billno.
     */
    public static void checkBillstate(String orderNo, int state, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("billno", orderNo);
        queryString.add("flag", state);
        HttpClient.doPost(ApiConst.getUrlNew("shop/checkBillstate"), queryString, responseCallback);
    }

    /**
     * Uses the same senddate and sendtime keys that placeOrder and placeOrder2024 send.
     */
    public static void checkTimedate(String date, String time, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("senddate", date);
        queryString.add("sendtime", time);
        HttpClient.doPost(ApiConst.getUrlNew("shop/checkTimedate"), queryString, responseCallback);
    }

    /**
     * The appid field depends on payType. Values 1 and 3 each select their own configured id
     * string. Values 0 and 2, and any unlisted value such as 5, keep the initial value of appId.
     */
    public static void payOrder(int payType, String orderNo, String content, double price, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("payType", payType);
        queryString.add("orderno", orderNo);
        queryString.add("productName", content);
        queryString.add("amount", price);
        queryString.add("isShowError", false);
        // No else branch reassigns appId, so this initial value is what payType values outside 0
        // to 3 end up sending.
        String appId = "";
        if (payType==0) {
            appId="";
        }
        else if (payType==1) {
            appId="YOUR_WECHAT_APP_ID";
        }
        else if (payType==2) {
            appId="";
        }
        else if (payType==3) {
            appId="YOUR_WECHAT_APP_ID_2";
        }
        // appid is added after the branch, so every request carries the key whether or not a
        // branch matched.
        queryString.add("appid", appId);

        HttpClient.doPost(ApiConst.getUrlNew("shop/payOrder"), queryString, responseCallback);
    }

    /**
     * usercode is the logged-in username. billno is sent as orderno.
     */
    public static void payOrderList(String billno,String paytype, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("usercode", app.me.username);
        queryString.add("orderno", billno);
        // paytype is a String here, unlike payOrder's int payType, and is forwarded unchanged.
        queryString.add("paytype", paytype);
        HttpClient.doPost(ApiConst.getUrlNew("shop/payOrderList"), queryString, responseCallback);
    }

    /**
     * Sends the same five fields as payOrder, but picks appid with a two-way test instead of a
     * four-way chain.
     */
    public static void payOrder1(int payType, String orderNo, String content, double price, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("payType", payType);
        queryString.add("orderno", orderNo);
        queryString.add("productName", content);
        queryString.add("amount", price);
        queryString.add("isShowError", false);

        // Only payType 0 takes the first value; every other payType, including 2 and 3, gets the
        // payType 1 id. For example, payType 3 here sends a different appid than payOrder sends
        // for 3.
        String appId = payType == 0 ? "":"YOUR_WECHAT_APP_ID";
        queryString.add("appid", appId);

        // The URL is a literal, so the base address that ApiConst.getUrlNew applies elsewhere has
        // no effect on this request.
        HttpClient.doPost("http://192.168.0.105:443/shop/test", queryString, responseCallback);
    }

    /**
     * outerOrderNo is an int here, while payOrder and payOrder1 send orderno from a String.
     */
    public static void checkPayStatus(int outerOrderNo, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("orderno", outerOrderNo);
        HttpClient.doPost(ApiConst.getUrlNew("shop/checkPayStatus"), queryString, responseCallback);
    }


    /**
     * Sends the caller's json unchanged together with app.me's btypeid.
     */
    public static void updateShppingCartPrice(String json, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("json", json);
        HttpClient.doPost(ApiConst.getUrlNew("shop/updateShppingCartPrice"), queryString, responseCallback);
    }

    /**
     * Sends only ptypeid and reads nothing from app.me.
     */
    public static void getUnitItems(String ptypeid, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("ptypeid", ptypeid);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getUnitItems"), queryString, responseCallback);
    }

    public static void getReasonItems(String param, HttpCallback responseCallback){
        // Like getBankList, this posts a QueryString with no fields added.
        QueryString queryString = new QueryString();
        HttpClient.doPost(ApiConst.getUrlNew("shop/getReasonItems"), queryString, responseCallback);
    }

    /**
     * reade goes out as reades. No btypeid is sent; the request identifies the item by billno and
     * ptypeid, with qty and type added as ints.
     */
    public static void submitApplySaleService(String billno, String ptypeid, int qty, String unit, String reason, String reade, String pic,int type, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("billno", billno);
        queryString.add("ptypeid", ptypeid);
        queryString.add("qty", qty);
        queryString.add("unit", unit);
        queryString.add("reason", reason);
        queryString.add("reades", reade);
        queryString.add("pic", pic);
        queryString.add("type", type);
        HttpClient.doPost(ApiConst.getUrlNew("shop/submitApplySaleService"), queryString, responseCallback);
    }

    /**
     * Uses the keys startDate and endDate rather than the begindate and endate pair of the
     * order-list calls, so each key must match its own endpoint.
     */
    public static void getBillBackList(String startDate, String endDate, int state,String pfullname, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("startDate", startDate);
        queryString.add("endDate", endDate);
        queryString.add("state", state);
        queryString.add("pfullname", pfullname);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getBillBackList"), queryString, responseCallback);
    }

    /**
     * Sends only the int id, with no user field.
     */
    public static void cancelApplySaleService(int id, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("id", id);
        HttpClient.doPost(ApiConst.getUrlNew("shop/cancelApplySaleService"), queryString, responseCallback);
    }

    /**
     * The pfullname argument is sent under the key pfullname, together with the current btypeid.
     */
    public static void getSaleBackOrderList(String pfullname, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("pfullname", pfullname);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getSaleBackOrderList"), queryString, responseCallback);
    }

    public static void getMessageCount(HttpCallback responseCallback){
        // Returns without calling doPost when app.me is null, so in that case the callback is
        // never invoked and the caller gets no response or error. This is the only method with
        // such a guard.
        if(app.me == null)return;
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getMessageCount"), queryString, responseCallback);
    }

    public static void getMessageItems(HttpCallback responseCallback){
        // Unlike getMessageCount, this dereferences app.me without a null check.
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getMessageItems"), queryString, responseCallback);
    }

    public static void updateMessageState(int id, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        // The id argument goes out under the key msgid.
        queryString.add("msgid", id);
        HttpClient.doPost(ApiConst.getUrlNew("shop/updateMessageState"), queryString, responseCallback);
    }

    public static void waringStock(String ptype, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        // The ptype argument is sent under the key ptypeid, alongside app.me's btypeid.
        queryString.add("ptypeid", ptype);
        HttpClient.doPost(ApiConst.getUrlNew("shop/waringStock"), queryString, responseCallback);
    }

    /**
     * bankName is sent as bankname, userName as name and idCardId as idcard.
     */
    public static void submitBankInfo(String bankCardNo, String userName, String idCardId, String bankName, HttpCallback responseCallback){
        QueryString  queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        // bankCardNo is sent under the key bankno.
        queryString.add("bankno", bankCardNo);
        queryString.add("name", userName);
        queryString.add("idcard", idCardId);
        queryString.add("bankname", bankName);
        HttpClient.doPost(ApiConst.getUrlNew("shop/submitBankInfo"), queryString, responseCallback);
    }

    public static void getBankList(HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        HttpClient.doPost(ApiConst.getUrlNew("shop/getBankList"), queryString, responseCallback);
    }

    /**
     * Sends only the date and reads nothing from app.me.
     */
    public static void  getSendGoodsTimeList(String date, HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("date", date);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getSendGoodsTimeList"), queryString, responseCallback);
    }

    public static void getBatchReport(String ptypeid,HttpCallback responseCallback){
        QueryString queryString = new QueryString();
        queryString.add("ptypeid", ptypeid);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getBatchReport"), queryString, responseCallback);
    }

    /**
     * Sends the same device fields as login, with newPhone as mobile. It reads nothing from
     * app.me.
     */
    public static void changePhone(String newPhone, HttpCallback callback){
        QueryString queryString = new QueryString();
        queryString.add("mobile", newPhone);
        queryString.add("deviceid", DeviceUtils.getIMEI(app.getContext()));
        queryString.add("push_deviceid", app.deviceId);
        HttpClient.doPost(ApiConst.getUrlNew("shop/changePhone"), queryString, callback);
    }

    /**
     * paymoney is added as a double, whereas getBackYue converts its amount with String.valueOf
     * before adding it.
     */
    public static void getNearestDetail(double paymoney, HttpCallback callback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("paymoney", paymoney);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getNearestDetail"), queryString, callback);
    }

    public static void checkinv(String items, HttpCallback callback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("items", items);
        HttpClient.doPost(ApiConst.getUrlNew("shop/checkinv"), queryString, callback);
    }

    /**
     * The fandian argument goes out under the key billno.
     */
    public static void getbackyajin(String ptypeid, String fandian, HttpCallback callback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("ptypeid", ptypeid);
        queryString.add("billno", fandian);
        HttpClient.doPost(ApiConst.getUrlNew("shop/getbackyajin"), queryString, callback);
    }

    /**
     * Uses the key enddate, while getMyOrderList and the other order-list calls use endate, so
     * each key must match its own endpoint.
     */
    public static void queryInvList(String startdate, String enddate, HttpCallback callback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        queryString.add("begindate", startdate);
        queryString.add("enddate", enddate);
        HttpClient.doPost(ApiConst.getUrlNew("shop/queryInvList"), queryString, callback);
    }

    /**
     * Sends only app.me's btypeid.
     */
    public static void readAll(HttpCallback callback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        HttpClient.doPost(ApiConst.getUrlNew("shop/readAll"), queryString, callback);
    }

    public static void getBackYue(double money, HttpCallback callback){
        QueryString queryString = new QueryString();
        queryString.add("btypeid", app.me.btypeid);
        // String.valueOf uses Java's double formatting, so 12.5 goes out as "12.5" and 10.0 as
        // "10.0", never "10".
        queryString.add("money", String.valueOf(money));
        HttpClient.doPost(ApiConst.getUrlNew("shop/getBackYue"), queryString, callback);
    }
}
