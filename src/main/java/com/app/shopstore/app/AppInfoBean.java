/*
 * Plain holder for one update offer: the status flag, the APK download URL, the version code and
 * name, and a description.
 */
package com.app.shopstore.app;

public class AppInfoBean {
    public int status;//0，有新版本，非强制更新。1，有新版本，强制更新
    public String ApkUrl;
    public int VersionCode;
    public String VersionName;
    public String Des;

}
