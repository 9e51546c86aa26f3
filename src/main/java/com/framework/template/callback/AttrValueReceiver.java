/*
 * Passes a selected attribute value to both setValue and setAttrValue; both do nothing by default,
 * so an implementer overrides whichever one it needs.
 */
package com.framework.template.callback;

import com.framework.template.model.value.AttrValue;

/**
 * 属性参数的选中回调
 */
public interface AttrValueReceiver {

    /**
     * 选中参数回调：弹窗以此交回选中的值，字段在 setValue 或 setAttrValue 中接收
     */
    default void onValueSelected(AttrValue attrValue) {
        setValue(attrValue);
        setAttrValue(attrValue);
    }

    default void setValue(AttrValue attrValue) {
    }

    default void setAttrValue(AttrValue attrValue) {
    }
}
