/*
 * Static helpers that each fill a QueryString with form fields and POST it through HttpClient to a
 * "store/..." path, resolved by ApiConst.getUrlNew. Each helper returns at once and passes the
 * caller's HttpCallback to HttpClient, which handles the reply. Many calls also send "personid"
 * read from the static app.me.etypeid, so app.me must be set before they run, or the call throws
 * NullPointerException before any request goes out. getStockItems chooses between two of the
 * helpers by a numeric type.
 */
package com.app.shopstore.api.http;

import com.app.shopstore.app.app;
import com.app.shopstore.constant.ApiConst;
import com.app.shopstore.utils.http.HttpCallback;
import com.app.shopstore.utils.http.HttpClient;
import com.app.shopstore.utils.http.QueryString;

public class ApiStore {
    // 根据名称查询厂商
    public static void getSupplierByName(String name, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("name", name);
        // The callback is passed straight to HttpClient.doPost, so any result or error reaches the
        // caller only through it.
        HttpClient.doPost(ApiConst.getUrlNew("store/getSupplierByName"), qs,  callback);
    }

    // 入库货品的厂商信息
    public static void getGoodsInStore(String date, String btypeId, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("date", date);
        // The server key is the lowercase "btypeid" even though the parameter is camelCase, and
        // the same key is used by both submit calls below.
        qs.add("btypeid", btypeId);
        HttpClient.doPost(ApiConst.getUrlNew("store/getGoodsInStore"), qs, callback);
    }

    public static void getProductList(String name, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("name", name);
        // The path is "getProductsList", plural, unlike the method name, so renaming the method
        // must not change this string.
        HttpClient.doPost(ApiConst.getUrlNew("store/getProductsList"), qs, callback);
    }

    public static void getProductItem(String barcode, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("barcode", barcode);
        HttpClient.doPost(ApiConst.getUrlNew("store/getProductItem"), qs, callback);
    }

    // 便捷入库获取暂存区列表
    public static void getAreaList(String ptypeId, String productDate, String stockId, String stockList,String stUnitName, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("ptypeid", ptypeId);
        qs.add("productDate", productDate);
        qs.add("stockid", stockId);
        qs.add("stocklist", stockList);
        // The person id is taken from the logged-in user and not from the caller, so it always
        // reflects whoever app.me holds at call time.
        qs.add("personid", app.me.etypeid);
        qs.add("stunitname", stUnitName);
        HttpClient.doPost(ApiConst.getUrlNew("store/getAreaList"), qs, callback);
    }

    // 便捷入库提交入库
    public static void submitGoodsInStore(String mguid, String btypeId, String data, HttpCallback callback) {
        QueryString qs = new QueryString();
        // The data argument goes as one form field, so the caller must serialize the whole item
        // list into a single string before calling.
        qs.add("mguid", mguid);
        qs.add("btypeid", btypeId);
        qs.add("personid", app.me.etypeid);
        qs.add("data", data);
        HttpClient.doPost(ApiConst.getUrlNew("store/submitGoodsInStore"), qs, callback);
    }
    // 司机退货提交入库
    public static void submitReturnGoods(String number, String mguid, String btypeId, String data, HttpCallback callback) {
        QueryString qs = new QueryString();
        // This has the same fields as submitGoodsInStore plus "number", which appears to be the
        // return-order number used by getReturnGoodsByNumber.
        qs.add("number", number);
        qs.add("mguid", mguid);
        qs.add("btypeid", btypeId);
        qs.add("personid", app.me.etypeid);
        qs.add("data", data);
        HttpClient.doPost(ApiConst.getUrlNew("store/submitReturnGoods"), qs, callback);
    }

    // 根据司机名查询司机
    public static void getDriversByName(String date, String name, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("date", date);
        qs.add("name", name);
        HttpClient.doPost(ApiConst.getUrlNew("store/getDriversByName"), qs, callback);
    }

    // 查询司机退货列表
    public static void getReturnGoodsList(String comment, String date, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("comment", comment);
        qs.add("date", date);
        HttpClient.doPost(ApiConst.getUrlNew("store/getReturnGoodsList"), qs, callback);
    }

    // 获取司机退货单
    public static void getReturnGoodsByNumber(String number, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("number", number);
        HttpClient.doPost(ApiConst.getUrlNew("store/getReturnGoodsByNumber"), qs, callback);
    }

    // 便捷出库/出库查询
    public static void getStockList(HttpCallback callback) {
        QueryString qs = new QueryString();
        // The only filter is the current user, so the list depends entirely on app.me.
        qs.add("personid", app.me.etypeid);
        HttpClient.doPost(ApiConst.getUrlNew("store/getStockList"), qs, callback);
    }

    public static void getDesStockList(String ptypeId, String productDate, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("ptypeid", ptypeId);
        // The key here is lowercase "productdate", while getAreaList sends "productDate"; each
        // endpoint expects its own spelling.
        qs.add("productdate", productDate);
        qs.add("personid", app.me.etypeid);
        HttpClient.doPost(ApiConst.getUrlNew("store/getDesStockList"), qs, callback);
    }

    // 出库查询列表
    public static void getQueryStockList(String stUnitName, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("stunitname", stUnitName);
        qs.add("personid", app.me.etypeid);
        HttpClient.doPost(ApiConst.getUrlNew("store/getQueryStockList"), qs, callback);
    }


    // 按类型查询仓库列表：0 全部仓库，1 货品的目标仓库
    public static void getStockItems(int type, String ptypeId, String productDate, HttpCallback callback) {
        // Type 0 ignores ptypeId and productDate. Type 1 forwards them to getDesStockList. Any
        // other value sends nothing and never invokes the callback, so callers waiting on it would
        // hang.
        if (type == 0)
            getStockList(callback);
        else if (type == 1) {
            getDesStockList(ptypeId, productDate, callback);
        }
    }

    /**
     * Unlike getDesGoodsByStock, this also filters by name and sends the user's person id.
     */
    public static void getGoodsByStock(String stUnitId, String name, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("stunitid", stUnitId);
        qs.add("name", name);
        qs.add("personid", app.me.etypeid);
        HttpClient.doPost(ApiConst.getUrlNew("store/getGoodsByStock"), qs,  callback);
    }

    public static void getDesGoodsByStock(String stUnitId, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("stunitid", stUnitId);
        HttpClient.doPost(ApiConst.getUrlNew("store/getDesGoodsByStock"), qs, callback);
    }

    public static void getUnitItems(String ptypeId, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("ptypeid", ptypeId);
        HttpClient.doPost(ApiConst.getUrlNew("store/getUnitItems"), qs, callback);
    }

    /**
     * The source location goes as "stunitid_out" and the target as "stunitid". Swapping the two
     * string arguments compiles silently but sends them under each other's keys.
     */
    public static void submitChangeStock(String ptypeId, String stUnitIdOut, String stUnitId, String unitId, double qty, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("ptypeid", ptypeId);
        qs.add("stunitid_out", stUnitIdOut);
        qs.add("stunitid", stUnitId);
        qs.add("unitid", unitId);
        // qty is passed as a double to QueryString.add, so fractional quantities go through
        // unchanged in unit unitId.
        qs.add("qty", qty);
        qs.add("personid", app.me.etypeid);
        HttpClient.doPost(ApiConst.getUrlNew("store/submitChangeStock"), qs, callback);
    }

    /**
     * Here the user id comes in as the uid argument instead of from app.me, so this call works
     * without a logged-in user object.
     */
    public static void queryStockList(String uid, String stUnitName, String stUnitId, String name, HttpCallback callback) {
        QueryString qs = new QueryString();
        qs.add("uid", uid);
        qs.add("stunitname", stUnitName);
        qs.add("stunitid", stUnitId);
        qs.add("name", name);
        HttpClient.doPost(ApiConst.getUrlNew("store/queryStockList"), qs, callback);
    }
}
