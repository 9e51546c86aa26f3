/*
 * Describes one housing unit with its community, building, unit and room identifiers and layout
 * figures. It acts as its own wheel picker item, showing houseName as the label and handing back
 * itself as the picked data, and it is serializable with a fixed version id.
 */
package com.bralevan.model.basic.numeric.model;

import com.bralevan.base.view.wheelpicker.WheelPicker;

import java.io.Serializable;

/** 住房
 */
public class HouseInfo implements WheelPicker.PickerItem<HouseInfo>, Serializable {
    public static final long serialVersionUID = 1L;

    public int communityId; // 小区ID
    public String communityName; //小区名称
    public int buildId; // 建筑物ID
    public String buildName; // 建筑物名称
    public int unitId; // 单元ID
    public String unit; // 单元名称
    public int houseId; // 房间ID
    public String houseName; // 住房名称
    public int room; // 房间数
    public int hall; // 厅
    public int toilet; // 卫
    public int floor; // 层数
    public String face;// 朝向
    public String roomNo; // 房间编号
    public String custId;// 客户ID
    public String custType;// 客户类型
    public boolean isDefault;// 是否为默认房间

    public String houseInfo;//停车用户车辆，该字段不为空时下面的字段表达的是车辆信息面积就是车的颜色，楼栋单元，住房为车牌号

    public String area; //物业建筑面积，非公摊面积

    @Override
    public String getStringValue() {
        return houseName;
    }

    /**
     * Returning this means the picker hands callers the same HouseInfo object they supplied.
     */
    @Override
    public HouseInfo getData() {
        return this;
    }
}
