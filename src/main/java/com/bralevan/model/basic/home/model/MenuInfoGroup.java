/*
 * Mutable holder for one block of menus inside a parent group.
 */
package com.bralevan.model.basic.home.model;

import java.util.ArrayList;

/**
 * 菜单信息分组项
 */
public class MenuInfoGroup {
    /**
     * 分组排序ID
     */
    public String disGroup;
    /**
     * 微件类型
     */
    public String widgetType;
    public ArrayList<NewMenuInfo> menuInfos = new ArrayList<>();

    /**
     * Appends a new menu and returns index 0, which is that new menu only when the list was empty
     * before the call.
     */
    public NewMenuInfo addAndGetFirstMenuInfo() {
        menuInfos.add(new NewMenuInfo());
        return menuInfos.get(0);
    }
}
