/*
 * Plain data holder with public fields and no behavior.
 */
package com.app.shopstore.ui.sale;

public class TextInfoBean {
    public String resonname;

    public int ordid;

    public String name;

    public String Unit1;

    public int id;
}
