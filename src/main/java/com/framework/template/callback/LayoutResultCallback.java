package com.framework.template.callback;

import com.framework.template.model.TemplateViewInfo;

/**
 * 布局回调
 */
public interface LayoutResultCallback extends LayoutCallback {

    /**
     * 布局生成之后返回TemplateViewInfo
     */
    void onLayoutResult(boolean success, TemplateViewInfo templateViewInfo);
}
