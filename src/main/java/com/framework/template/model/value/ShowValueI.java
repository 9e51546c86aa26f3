/*
 * Adds a resource-use-time display method to ShowValue.
 */
package com.framework.template.model.value;

/**
 * 显示值
 */
public interface ShowValueI extends ShowValue {

    public String showResourceUseTime();
}
