/*
 * Declares the single method that gives a value's display text.
 */
package com.framework.template.model.value;

/**
 * 显示值
 */
public interface ShowValue {
    public String showContent();
}
