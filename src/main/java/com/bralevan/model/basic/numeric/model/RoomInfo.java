/*
 * Holds one room row for a selection list; it is Serializable and tracks whether the row is chosen
 * through the selection listener methods.
 */
package com.bralevan.model.basic.numeric.model;

import com.bralevan.model.common.model.SeleteListener;

import java.io.Serializable;

/** 住房信息选择界面 房间号
 */
public class RoomInfo implements SeleteListener,Serializable {

    public String houseId;
    public String roomNo;
    public String unit;

    public boolean isChoose = false;//是否选中
    @Override
    public boolean isSelected() {
        return isChoose;
    }

    @Override
    public void setSelect(boolean isSelect) {
        isChoose = isSelect;
    }
}
