/*
 * Holds one building row for a selection list, with the chosen flag read and written through the
 * selection listener methods so lists can toggle it.
 */
package com.bralevan.model.basic.numeric.model;

import com.bralevan.model.common.model.SeleteListener;

/** 住房信息选择界面 建筑楼栋
 */
public class BuildInfo implements SeleteListener {
    public String buildId;
    public int isUnit;
    public String name;
    public int sortNo;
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
