/*
 * A selectable id, name and description item for views with search, serializable with a fixed
 * version id.
 */
package com.bralevan.model.common.model;

import java.io.Serializable;

/**
 * Description  显示数据实体类，用于有搜索功能的视图
 */
public class ViewDataInfo implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * 数据id
     */
    public String id;

    /**
     * 名称
     */
    public String name;

    /**
     * 描述
     */
    public String desc;

    /**
     * 是否选中
     */
    public int isChecked = 4;

    public ViewDataInfo() {

    }

    /**
     * Sets only id and name; desc stays null and isChecked keeps its default of 4.
     */
    public ViewDataInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
