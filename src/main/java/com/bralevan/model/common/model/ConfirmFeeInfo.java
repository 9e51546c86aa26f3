/*
 * Holds a confirmed fee as strings: new expiry date, rule, pay method, cycle length, fee, vehicle
 * type and order source.
 */
package com.bralevan.model.common.model;

import java.io.Serializable;

public class ConfirmFeeInfo implements Serializable {

    public String newExpDate;

    public String ruleId;

    public String payMethod;

    public String cycleLength;

    public String paymentFee;

    /**
     * 车辆类型
     */
    public String cardtype;

    /**
     * 订单来源
     */
    public String parkingPayField;
}
