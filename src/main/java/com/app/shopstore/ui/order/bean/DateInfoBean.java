/*
 * Plain holder that pairs a date string with a second text value.
 */
package com.app.shopstore.ui.order.bean;

public class DateInfoBean {
    public String date;
    public String str;
}
