package com.framework.template.registry;

import com.framework.template.model.value.AttrValue;

/**
 * Template control that accepts an attribute value applied at a given position.
 */
public interface ToggleItem extends TemplateItem {

    void applyAttrValue(int position, AttrValue attrValue);
}
