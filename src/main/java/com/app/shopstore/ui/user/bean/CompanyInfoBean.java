package com.app.shopstore.ui.user.bean;

/**
 * Invoice data of a company (company register look-up).
 */
public class CompanyInfoBean {
    public String ENTNAME;  // 名称
    public String OPLOC;    // 地址
    public String UNCID;    // 统一社会信用代码
}
