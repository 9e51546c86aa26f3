/*
 * Plain data holder for one points detail record, with the same four string fields as a notice
 * entry.
 */
package com.bralevan.model.integral.wallet.model;

/**
 * 积分明细Model
 */

public class IntegralRecordInfo {
    public String userId;
    public String icon;
    public String time;
    public  String alert;
}
