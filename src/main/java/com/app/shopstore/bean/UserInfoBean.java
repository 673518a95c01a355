package com.app.shopstore.bean;

/**
 * The logged-in store (app.me), from shop/login and shop/getUserInfo.
 */
public class UserInfoBean {
    public String btypeid;      // 门店ID, sent back by almost every shop call
    public String etypeid;      // 职员ID (store calls)
    public String username;     // 手机号
    public String password;
    public String bfullname;    // 门店名称
    public String Area;         // 地址
    public String TelAndAddress;
    public String bcomment;     // 门店类型
    public String linkman;      // 联系人
    public double levmoney;     // 余额
    public int ispay;           // 可用支付方式
    public String bankname;
    public String bankaccount;
    public String bankperson;
    public String personnum;    // 身份证号
    public String about_image;
    public String ask1_image;
    public String jifen_image;
    public String yingyezhizi_image;
}
