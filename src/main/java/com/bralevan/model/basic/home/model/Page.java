/*
 * Represents a page as Gson fills it: a top navigation module, page identifiers and a list of
 * content modules. toMenuInfoGroupParent converts the page into an ordered list, with the
 * navigation entry first, then each content module that is kept.
 */
package com.bralevan.model.basic.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Page {
    /**
     * Gson fills this from the "topComponent" key.
     */
    @SerializedName("topComponent")
    Module navigationModule;

    String pageCode;

    String pageId;

    /**
     * Gson fills this from the "content" key. It may be null when the key is absent, which
     * toMenuInfoGroupParent tolerates.
     */
    @SerializedName("content")
    List<Module> contentModules;

    public Module getNavigationModule() {
        return navigationModule;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getPageId() {
        return pageId;
    }

    public List<Module> getContentModules() {
        return contentModules;
    }

    public List<MenuInfoGroupParent> toMenuInfoGroupParent() {
        List<MenuInfoGroupParent> menuInfoGroupParentList = new ArrayList<>();

        if (navigationModule != null ) {
            MenuInfoGroupParent menuInfoGroupParent = navigationModule.toMenuInfoGroupParent();
            // Assumes the converted module has at least one group with at least one menu entry,
            // since get(0) throws otherwise.
            if (NewMenuInfo.MenuWidgetType.TOOLBAR_LEFT_ICON_TITLE_RIGHT_ACTION.equals(menuInfoGroupParent.menuInfoGroups.get(0).widgetType)) {
                // For the "99002" toolbar, the first entry's action, settingsId and resCode are
                // replaced with fixed values, and its parentSettingsId becomes the navigation
                // module's pageId.
                menuInfoGroupParent.menuInfoGroups.get(0).menuInfos.get(0).action = "com.bralevan.smartestate.action.MSG_CENTER";
                menuInfoGroupParent.menuInfoGroups.get(0).menuInfos.get(0).settingsId = "L99002";
                menuInfoGroupParent.menuInfoGroups.get(0).menuInfos.get(0).resCode = "RES_MESSAGE";
                menuInfoGroupParent.menuInfoGroups.get(0).menuInfos.get(0).parentSettingsId = navigationModule.pageId;
            }
            menuInfoGroupParentList.add(menuInfoGroupParent);
        }

        if (contentModules != null) {
            for (int i = 0; i < contentModules.size(); i++) {
                MenuInfoGroupParent menuInfoGroupParent = contentModules.get(i).toMenuInfoGroupParent();
                // 菜单模块没有菜单时不加入
                if (!ModuleWidgetTypeSwitcher.isMenuModule(contentModules.get(i).widgetType)
                        || menuInfoGroupParent.menuInfoGroups.get(0).menuInfos.size() != 0) {
                    menuInfoGroupParentList.add(menuInfoGroupParent);
                }
            }
        }

        return menuInfoGroupParentList;
    }

}
