package com.app.shopstore.ui.order.bean;

public class OrderDetailInfoBean {
    public String Comment; // 备注
    public String pcomment;
    public String Date;        // 订单日期
    /**
     * paystate and billstate start as empty strings, not null, so they can be compared without a
     * null check.
     */
    public String paystate="";      // 支付状态
    public String billstate="";     // 账单状态
    public String billno;      // 账单号
    public double scoremoney; // 积分金额
    public String billtype;    // 账单类型
    public double paymoney;    // 已付金额
    public String paytype;      // 支付类型
    public int levtime;
    public double score;      // 积分
    public  String sendtime;    // 发货时间
    public double discountmoney;   // 优惠金额
    public String picpath; // 图片地址
    /**
     * Kept as text and defaults to "0" rather than null.
     */
    public String billmoney="0";  // 账单金额

    public boolean isSelected;
}
