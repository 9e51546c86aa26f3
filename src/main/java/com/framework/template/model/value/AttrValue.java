/*
 * Contract for attribute values that turn themselves into a string for submission.
 */
package com.framework.template.model.value;

/**
 * 属性值
 */
public interface AttrValue {

    String toJsonStr();
}
