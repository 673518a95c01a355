package com.app.shopstore.ui.user.bean;

/**
 * 福利/优惠券. The chosen coupon is posted back as this bean's JSON, so Couponid names it.
 */
public class FuLiInfoBean {
    public String Couponid;
    public double Couponvalue;  // 金额
    public String Coupondes;    // 类型
    public String Comment;      // 说明
    public String Begindate;
    public String enddate;
    public String Usestate;     // 未使用/已使用/已过期
}
