/*
 * Common contract for template controls: readiness, request data and type, template data, and
 * setting or removing attribute values by position.
 */
package com.framework.template.registry;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;

/**
 * 所有模板控件的公共接口
 */
public interface TemplateItem {

    boolean isReady();

    /**
     * 获取请求数据
     */
    Object getRequestData();
    String getRequestType();
    /**
     * 获取模板数据
     */
    TemplateViewInfo getTemplateData();

    void setAttrValue(int position, AttrValue attrValue);
    void removeAttrValue(int position, AttrValue attrValue);
}
