package com.framework.template.callback;

import com.framework.template.model.value.AttrValue;

/**
 * 属性参数的选中回调
 */
public interface AttrValueReceiver {

    /**
     * 选中参数回调
     */
    void onAttrValueSelected(AttrValue attrValue);
}
