/*
 * Top-level display section that holds title settings plus the MenuInfoGroup blocks under it.
 */
package com.bralevan.model.basic.home.model;

import java.util.ArrayList;

/**
 * 菜单信息父分组
 */
public class MenuInfoGroupParent {

    /**
     * 分组排序ID
     */
    public String disGroup;
    /**
     * 分组标题
     */
    public String disGroupName;
    /**
     * 分组描述
     */
    public String disGroupDesc;
    /**
     * 分组标题图标
     */
    public String disGroupAndroidIcon;
    /**
     * 微件类型
     */
    public String disGroupWidgetType;
    /**
     * 是否显示标题
     */
    public int disGroupIsShow;
    /**
     * 上下是否有外边距
     */
    public int disGroupIsMargin;
    public ArrayList<MenuInfoGroup> menuInfoGroups = new ArrayList<>();

    /**
     * Appends a new group and returns index 0. Callers get the new group only when the list
     * started empty, as it does right after construction.
     */
    public MenuInfoGroup addAndGetFirstMenuInfoGroup() {
        menuInfoGroups.add(new MenuInfoGroup());
        return menuInfoGroups.get(0);
    }
}
