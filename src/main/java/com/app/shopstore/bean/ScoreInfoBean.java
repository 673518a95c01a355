package com.app.shopstore.bean;

/**
 * Points and discount of a cart (shop/getScore*).
 */
public class ScoreInfoBean {
    public double score;
    public String billdiscount; // numeric text or empty
}
