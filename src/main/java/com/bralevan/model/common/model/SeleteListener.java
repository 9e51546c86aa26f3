/*
 * Contract for items whose selected state can be read and set.
 */
package com.bralevan.model.common.model;

/**
 * <p/>删除图片
 */
public interface SeleteListener {
    boolean isSelected();

	void setSelect(boolean select);
}
