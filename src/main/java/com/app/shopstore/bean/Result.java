package com.app.shopstore.bean;

/**
 * Code/message of a reply; Ok is the success code of the reply envelope.
 */
public class Result {
    public static final int Ok = 200;
    public int code;
    public String message;
}
