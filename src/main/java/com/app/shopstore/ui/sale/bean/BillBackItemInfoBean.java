/*
 * Plain data holder with public fields only and no behavior: assqty, qty and assprice are doubles,
 * id is an int, and every other field is a String.
 */
package com.app.shopstore.ui.sale.bean;

public class BillBackItemInfoBean {

    public String filepath;
    public String thstate;
    public String clflag;
    public double assqty;
    public String unit2;
    public int id;
    public String thbillno;
    public String applydate;
    public String applydes;
    public String applyreason;
    public String pfullname;
    public String billno;
    public String unit1;
    public double qty;
    public double assprice;
}
