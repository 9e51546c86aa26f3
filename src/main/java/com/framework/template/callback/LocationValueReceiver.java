/*
 * Template item that receives a location result: setValue gets the value and a color resource id
 * to show it in.
 */
package com.framework.template.callback;

import com.framework.template.model.value.AttrValue;
import com.framework.template.registry.TemplateItem;

/**
 * 定位结果接收：定位完成后把位置值与显示颜色交给模板字段
 */
public interface LocationValueReceiver extends TemplateItem {

    void setValue(AttrValue value, int resColorId);
}
