/*
 * Plain data holder of public fields: price is a double, qty is an int, and every other field is a
 * String.
 */
package com.app.shopstore.ui.sale.pop;

public class YajinInfoBean {

    public String picpath;
    public double price;
    public int qty;
    public String Ptypeid;
    public String pfullname;
    public String unitid;
    public String unitname;
    public String billdate;
    public String billno;
}
