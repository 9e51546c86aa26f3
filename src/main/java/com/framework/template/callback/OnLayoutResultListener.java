package com.framework.template.callback;

import com.framework.template.view.ItemStyle;

/**
 * 模板布局完成监听，页面实现它接收布局结果
 */
public interface OnLayoutResultListener extends LayoutResultCallback, ItemStyle {
}
