package com.framework.template.view;

import com.framework.template.callback.LayoutCallback;

/**
 * 模板元素的回调样式：页面把它和页面样式一起交给模板布局
 */
public interface ItemStyle extends LayoutCallback {
}
