/*
 * Data holder for one batch report entry: a download location and its production date.
 */
package com.app.shopstore.ui.sale.bean;

public class BatchReportInfoBean {

    public String filepath;
    public String productdate;
}
