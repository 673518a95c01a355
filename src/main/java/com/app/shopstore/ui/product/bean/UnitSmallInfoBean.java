/*
 * Plain data holder with three public String fields and no behaviour of its own.
 */
package com.app.shopstore.ui.product.bean;

/*
获取商品最小入库单位和数量
 */
public class UnitSmallInfoBean {
    public String ptypeid;
    //最小入库单位
    public String ordid;
    //最小入库数量
    public String qty;
}
