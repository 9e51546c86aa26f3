/*
 * Holds prize-issue fields parsed from the issueDetail JSON text of one winning record.
 */
package com.bralevan.model.activities.record.task.model;

public class TaskIssueDetailInfo {
    //兑换码
    public String redemptionCode;
    //密码
    public String password;
    //卡号
    public String cardNumber;
    //快递公司
    public String courierCompany;
    //物流单号
    public String shipmentNumber;

    public String tel;
}
