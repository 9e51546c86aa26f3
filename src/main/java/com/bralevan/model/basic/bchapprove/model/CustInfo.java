/*
 * Customer record of string fields. The lessee-list parse fills the cust* fields and communityId,
 * while the household-info parse fills relId through name plus communityId, custTel, custType and
 * custGender.
 */
package com.bralevan.model.basic.bchapprove.model;

import java.io.Serializable;

public class CustInfo implements Serializable {

    public String custId;
    public String custName;
    public String custGender;
    public String custTel;
    public String custCard;
    public String custType;
    public String communityId;

    public String relId;
    public String communityName;
    public String houseName;
    public String nickName;
    public String startTime;
    public String endTime;
    public String name;

    public String smsCode;
    public String changePhone;
    public String houseId;
}
