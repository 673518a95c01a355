package com.app.shopstore.ui.order.alipay;

/**
 * Extra data handed through a payment (the order number).
 */
public class RayResultInfoBean {
    public String billno;
}
