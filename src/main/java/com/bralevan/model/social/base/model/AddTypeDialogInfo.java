package com.bralevan.model.social.base.model;

public class AddTypeDialogInfo {

    /**
     * dictionaryId (int, optional): 父id ,
     * iconId (int, optional) ,
     * name (string, optional): 显示中文名称 ,
     * code (string, optional) ,
     * value (string, optional): 数字id ,
     * type (string, optional): 类型 ,
     * orderNo (int, optional): 显示顺序 ,
     * remark (string, optional): 备注 ,
     * status (string, optional): 状态 ,
     * createTime (string, optional): 创建时间 ,
     * updateTime (string, optional): 更新时间 ,
     * dicId (int, optional): 字典id
     */

    public int dicId;
    public int dictionaryId;
    public int iconId;
    public String name;
    public String code;
    public String value;
    public String type;
    public int orderNo;
    public String remark;
    public String status;
    public String createTime;
    public String updateTime;

    /**
     * The no-argument constructor leaves every int at 0 and every String at null, so a caller
     * filling fields by hand must set each one it reads.
     */
    public AddTypeDialogInfo(){

    }

    /**
     * Sets only iconId, name and value; dicId, dictionaryId, orderNo and the other fields keep
     * their defaults (0 or null).
     */
    public AddTypeDialogInfo(int iconId, String name, String value){
        this.iconId = iconId;
        this.name = name;
        this.value = value;
    }
}
