/*
 * Plain data holder for income totals as strings: the overall total, yesterday's and today's.
 */
package com.bralevan.model.integral.wallet.model;

/**
 * 日收入记录
 */

public class XcmoneyRecord {
    public String total;
    public String yesterday;
    public String today;
}
