package com.bralevan.model.basic.numeric.model;

/**房间认证详情Model
 */
public class ApproveHouseInfo {

    /**
     * Field types differ from HouseInfo: houseId is a String here, while buildId and unitId are
     * ints.
     */
    public String houseId; //房间ID
    public String houseName;//住房名称
    public String type;//住房类型
    public String userCount;//登记人数
    public String relId;
    public int buildId;//建筑物Id
    public String custType;
    public int unitId;//单元Id
    public String buildName;//建筑物名称
    public String unitName;//单元名称
    public String roomNo;//房间号
    public int authFlag;//认证标记
    /**
     * Held as a String, so compare it against "0" or "1" and not a boolean.
     */
    public String defaultFlag;//0非默认房间,1默认房间
    public String userType;
}
