/*
 * Template control that also reports a checked state and accepts an attribute value applied at a
 * given position.
 */
package com.framework.template.registry;

import com.framework.template.model.value.AttrValue;

public interface InputItem extends TemplateItem {

    boolean isChecked();

    void applyAttrValue(int position,AttrValue attrValue);
}
