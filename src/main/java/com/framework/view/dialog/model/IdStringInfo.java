/*
 * Serializable list entry holding an id, a display name and a checked flag.
 */
package com.framework.view.dialog.model;

import java.io.Serializable;

/**
 * 选择列表的条目：id、显示名称与是否选中
 */
public class IdStringInfo implements Serializable {

    public String id;
    public String name;
    public boolean isChecked;

    public IdStringInfo() {
    }

    public IdStringInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns only the name, so adapters that print items show it; it is null after the
        // no-argument constructor.
        return name;
    }
}
