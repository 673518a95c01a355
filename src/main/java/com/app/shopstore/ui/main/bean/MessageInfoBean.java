/*
 * Fields of one message; MessageFragment displays mtype, minfo and mdate and picks icons by mtype
 * and readflag.
 */
package com.app.shopstore.ui.main.bean;

public class MessageInfoBean {

    public int id;
    public String minfo;
    public String picpath;
    public String mtype;
    public String mdate;
    public int flcount=0;
    public int shopcount=0;
    public int readflag=0;
}
