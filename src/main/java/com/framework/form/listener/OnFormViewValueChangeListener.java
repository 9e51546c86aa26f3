package com.framework.form.listener;

/**
 * 表单控件数值变化监听（与 {@link SliderListener} 同一回调）
 */
public interface OnFormViewValueChangeListener extends SliderListener {
}
