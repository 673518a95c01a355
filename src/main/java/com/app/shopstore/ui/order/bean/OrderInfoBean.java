package com.app.shopstore.ui.order.bean;

/**
 * 订单商品实体
 */

public class OrderInfoBean {
    /**
     * Same item fields as ProductInfoBean, without its display data.
     */
    public String PtypeId;  // 商品编号
    public double qty ; // 商品的数量
    public double price ;  // 商品的单价
    public String Unit1; // 计量单位
    public int Ordid; // 购物车行号

}
