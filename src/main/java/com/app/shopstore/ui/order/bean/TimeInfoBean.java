/*
 * Plain holder that pairs a numeric id with a display name.
 */
package com.app.shopstore.ui.order.bean;

public class TimeInfoBean {
    public int id;
    public String name; // 名称
}
