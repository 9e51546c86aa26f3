/*
 * Carries one dictionary entry returned by a lookup and exposes it as a wheel picker item: the
 * picker shows the entry's name and gets the entry itself back as its data.
 */
package com.bralevan.model.business.rentsale.model;

import com.bralevan.base.view.wheelpicker.WheelPickerItem;

/**
 * 服务：查询字参请求数参实体
 */
public class DictModel implements WheelPickerItem.Item<DictModel> {
    /**
     * id
     */
    public String dictId;

    /**
     * code
     */
    public String code;

    /**
     * 值
     */
    public String name;

    /**
     * 排序
     */
    public int sort;

    /**
     * 类型
     */
    public String type;

    /**
     * 参数名
     */
    public String parameterName;

    /**
     * 参数值
     */
    public String value;

    /**
     * 选中时图片地址
     */
    public String selectedIcon;

    /**
     * 未选中时图片地址
     */
    public String unselectedIcon;

    @Override
    public String getStringValue() {
        // The picker label comes from name, not from code or value.
        return this.name;
    }

    @Override
    public DictModel getData() {
        return this;
    }
}
