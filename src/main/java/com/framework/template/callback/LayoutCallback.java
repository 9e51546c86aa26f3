package com.framework.template.callback;

/**
 * 模板布局相关回调
 */
public interface LayoutCallback {
}
