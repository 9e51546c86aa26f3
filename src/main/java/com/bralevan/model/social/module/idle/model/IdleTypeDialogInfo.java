/*
 * Dictionary entry with the same fields the processor reads into AddTypeDialogInfo, plus iconId,
 * which the processor never sets.
 */
package com.bralevan.model.social.module.idle.model;

public class IdleTypeDialogInfo {
    public int dictionaryId;
    public String type;
    public String code;
    public String name;
    public String value;
    public String status;
    public int dicId;

    public String remark;
    public int orderNo;
    public String createTime;
    public String updateTime;

    public int iconId;
}
