/*
 * Plain data holder for one notice entry: user id, icon, time text and alert text.
 */
package com.bralevan.model.integral.wallet.model;

public class IntegralNoticeInfo {
    public String userId;
    public String icon;
    public String time;
    public  String alert;
}
