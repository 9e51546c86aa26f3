/*
 * Describes one coupon shown to a user: id, balance, name, description, start time, usable status,
 * issuing business and its logo, plus a selection flag.
 */
package com.bralevan.model.common.model;

import java.io.Serializable;

public class CouponInfo implements Serializable {

    /**
     * 优惠券id
     */
    public int id;

    public int balance;

    /**
     * 优惠券名称
     */
    public String name;

    /**
     * 优惠券描述
     */
    public String desc;

    public int balanceType;

    /**
     * 生效时间
     */
    public String efftime;

    /**
     * 1：可使用   2：不可使用
     */
    public int status;

    public String businessName;

    public String businessLogo;

    public String dateTime;

    /**
     * Selection state kept beside the data; nothing here ties it to status.
     */
    public boolean isChoosed;
}
