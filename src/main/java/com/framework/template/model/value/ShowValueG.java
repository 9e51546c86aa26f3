/*
 * Adds materiel text and total-price display methods to ShowValue.
 */
package com.framework.template.model.value;

/**
 * 显示值
 */
public interface ShowValueG extends ShowValue {

    public String showMaterielContent();
    public String showTotalPrice();
}
