/*
 * Cached address-selection node with its own id, its parent position id, a community id,
 * descriptive text and three integer type codes.
 */
package com.framework.template.model.init;

/**
 * 缓存地址选择数据
 */

public class InitDataF implements InitData {


    public String objectID;
    public String positionId;
    public String positionName;
    public String upPositionID;
    public String communityID;
    public boolean isDefault;
    public String description;
    public int nodeType;
    public int subPositionType;
    public int positionType;

}
