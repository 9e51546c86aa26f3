/*
 * Plain data holder for red packet data; every field, including the amount and the request id, is
 * kept as a string.
 */
package com.bralevan.model.integral.wallet.model;

/**
 * 红包数据Model
 */

public class RedBagInfo {
    public String reqtime;
    public String requestid;
    public String noncestr;
    public String balanceid;
    public String amount;
    public String desc;
    public String usedate;

}
