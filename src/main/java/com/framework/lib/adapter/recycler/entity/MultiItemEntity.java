/*
 * Each item reports its own int row type through getItemType.
 */
package com.framework.lib.adapter.recycler.entity;

/**
 * A list item that names its own row type.
 */
public interface MultiItemEntity {
    int getItemType();
}
