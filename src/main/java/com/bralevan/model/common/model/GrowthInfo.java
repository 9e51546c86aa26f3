/*
 * Carries a user's growth value with its display name, remark, show flag and alert text.
 */
package com.bralevan.model.common.model;

public class GrowthInfo {

    public int growth;

    /**
     * 个人中心显示名称
     */
    public String showName;

    /**
     * 说明
     */
    public String remark;

    /**
     * 1：显示  0：不显示
     */
    public String isShow;

    public String alert;

    public int xcc;
}
