/*
 * Plain holder for one member linked to a house, including the numeric relation status described
 * on its field.
 */
package com.bralevan.model.basic.numeric.model;

/**房间 成员信息
 */

public class HouseMemberInfo {

    public String houseId;
    public String type;
    public String communityId;
    public String userId;
    public String name;
    public String nickName;
    public String userIco;
    public String tel;
    public int houseRelation;//-11停用，-1系统匹配，0业主提交，1审核中(审核未通过)，2审核通过
}
