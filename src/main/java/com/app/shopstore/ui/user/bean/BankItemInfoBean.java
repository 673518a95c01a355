package com.app.shopstore.ui.user.bean;

/**
 * A company found by name (company register look-up).
 */
public class BankItemInfoBean {
    public String id;
    public String entname;
}
