/*
 * Holds one bank name, shown as a row in the bank picker popup.
 */
package com.app.shopstore.ui.order.bean;

/**
 * 银行名称
 */

public class BankInfoBean {
    public String bankname;
}
