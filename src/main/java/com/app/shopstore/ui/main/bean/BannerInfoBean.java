/*
 * Plain data holder for one banner: id, title, image, url and file path.
 */
package com.app.shopstore.ui.main.bean;

public class BannerInfoBean {
    public int id;
    public String title;
    public String image;
    public String url;
    public String filepath;
}
