/*
 * Short cart line: product code, quantity kept as text, and cart row number.
 */
package com.app.shopstore.ui.order.bean;

public class SmallProductItemInfoBean {
    public String ptypeId; // 商品编码
    public String qty;      // 商品数量
    public int ordid;      // 购物车行号

}
