/*
 * Carries one bill payment request: payer, house, bill item ids, paid, total and discount amounts,
 * pay method and discount rule ids. Amounts are strings, so any arithmetic needs parsing first.
 */
package com.bralevan.model.common.model;

import java.io.Serializable;

public class BillPayFeeVoV2 implements Serializable {

    public String custId;                    //用户id

    public String custType;                //用户类型

    public String houseId;                        //房屋id

    public String acctItemIds;                    //账单id

    public String payAmount;            //实际支付金额

    public String payMethod;                //支付类型

    public String billAmount;                //费用总额

    public String disAmount;               //优惠金额

    public String disRuleIdStr;
}
