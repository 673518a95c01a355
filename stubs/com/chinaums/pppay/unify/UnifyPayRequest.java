// Stand-in for com.chinaums.pppay.unify.UnifyPayRequest (ChinaUMS unified pay SDK), which no Maven
// registry serves. Only the fields this project writes.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
