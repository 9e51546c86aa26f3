package com.bralevan.model.basic.numeric.model;

import java.io.Serializable;

/**认证地址信息
 */
public class ApproveInfo implements Serializable {

    /**
     * Serializable, so renaming or retyping these fields changes the serialized form.
     */
    public String relId;//关联ID
    /**
     * The m-prefixed fields follow a different naming style from ApproveHouseInfo, so map them by
     * hand when copying.
     */
    public String mHouseId;//房间ID
    public int mUnitId;//单元Id
    public int mBuildingId;//建筑物Id
    public String mBuildingName;//建筑物名称
    public String mUnitName;//单元名称
    public String mHouseName;//房间名称
}
