package com.framework.template.callback;

import com.framework.template.registry.TemplateItem;
import com.framework.template.model.value.AttrValue;

/**
 * 属性参数回调
 */
public interface AttrValueCallback extends TemplateItem {

    /**
     * 参数选中回调
     */
    void onAttrValue(AttrValue attrValue, int position);
}
