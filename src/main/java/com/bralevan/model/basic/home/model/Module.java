/*
 * Gson model of one page module; toMenuInfoGroupParent turns it into one parent holding one group.
 * The raw widget type picks one of three paths. The editable common menu filters by the user's
 * auth codes, decides the user's common menus and writes them plus the full list to
 * CommonMenuPreferencesSany140, leaving only a placeholder in the group. A non-menu widget gets
 * one placeholder item, and a menu widget fills the group with its authorized entries. Calling it
 * for an editable module clears the first-visit flag, so any later call takes the saved-list path.
 */
package com.bralevan.model.basic.home.model;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.logic.CommonMenuPreferencesSany140;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 功能模块
 */
public class Module {
    /**
     * 选中类型
     * 0：未选中；1：选中
     */
    public String moduleType;
    /**
     * 模块标题
     */
    @Deprecated
    public Title title;
    /**
     * 模块ID
     */
    @SerializedName("componentId")
    public String moduleId;
    /**
     * 模块编码
     */
    @SerializedName("code")
    public String moduleCode;
    /**
     * 模块名称
     */
    @SerializedName("name")
    public String moduleName;
    /**
     * 排版样式
     */
    @SerializedName("styleCode")
    public String widgetType;
    /**
     * 页面ID
     */
    @SerializedName("pageId")
    public String pageId;
    @SerializedName("menuInfoList")
    public List<Enter> items;

    /**
     * 外部调用都是以MenuInfoGroup的形式调用的，而MenuInfoGroup的最外层是MenuInfoGroupParent，因此对数据进行特殊的处理（即嵌套）
     */
    public MenuInfoGroupParent toMenuInfoGroupParent() {
        MenuInfoGroupParent menuInfoGroupParent = new MenuInfoGroupParent();
        menuInfoGroupParent.disGroup = moduleId;
        menuInfoGroupParent.disGroupName = moduleName;
        // The title is shown only when moduleName has non-blank text.
        menuInfoGroupParent.disGroupIsShow = moduleName == null || moduleName.trim().equals("") ? 0 : 1;
        menuInfoGroupParent.disGroupIsMargin = 1;
        menuInfoGroupParent.disGroupWidgetType = "10001";
        MenuInfoGroup menuInfoGroup = menuInfoGroupParent.addAndGetFirstMenuInfoGroup();
        // The group's widget type is the old code converted by ModuleWidgetTypeSwitcher, but the
        // three-way choice below tests the raw styleCode.
        menuInfoGroup.widgetType = ModuleWidgetTypeSwitcher.turnOldWidgetType(widgetType);
        menuInfoGroup.disGroup = moduleId;
        // For the editable common menu, the group holds only one placeholder NewMenuInfo. The real
        // menus go to preferences, where SanyMenuProcessor's local actions read them back. The
        // first-visit flag is read before it is cleared, so this call still sees its old value.
        if ("edit_menu".equals(widgetType)) {
            menuInfoGroupParent.disGroupName = "常用应用";
            //检查该用户是否是常用菜单第一次访问
            boolean isFirstVisitCommonMenu = CommonMenuPreferencesSany140.getInstance().isFirstVisitCommonMenu();
            //修改常用菜单访问标志
            CommonMenuPreferencesSany140.getInstance().setHasVisitCommonMenu();
            //网络请求返回回来的常用菜单与用户手动设置的菜单结合处理
            NewMenuInfo groupMenuInfo = menuInfoGroup.addAndGetFirstMenuInfo();
            // The placeholder carries the group's id, its widget type and the fixed title.
            groupMenuInfo.disGroup = menuInfoGroup.disGroup;
            groupMenuInfo.widgetType = menuInfoGroup.widgetType;
            groupMenuInfo.disGroupName = menuInfoGroupParent.disGroupName;
            if (null != items) {
                List<NewMenuInfo> menuInfos = new ArrayList<>();
                List<NewMenuInfo> andUserCustomizedData = new ArrayList<>();
                List<String> groupList = new ArrayList<>();
                // An item with funType "1" is kept only when the user's auth code set contains its
                // funCode, so a null or empty set drops every such item. Items with any other
                // funType always pass.
                Set<String> authed = UserInfoPreferences.getInstance().getUserInfo().userAuthInfo.menuAuthCode;
                for (int i = 0; i < items.size(); i++) {
                    NewMenuInfo tempMenuInfo = items.get(i).toMenuInfo(false);
                    tempMenuInfo.disGroup = menuInfoGroup.disGroup;
                    tempMenuInfo.widgetType = menuInfoGroup.widgetType;
                    tempMenuInfo.parentSettingsId = pageId;
                    tempMenuInfo.disGroupName = items.get(i).extraInfo;
                    // rn starts as the 1-based position in the server list, counted before
                    // filtering.
                    tempMenuInfo.rn = (i + 1 + "");
                    //权限控制
                    if ("1".equals(items.get(i).funType)) {
                        if (null == authed || authed.size() == 0 || !authed.contains(items.get(i).funCode)) {
                            continue;
                        }
                    }
                    menuInfos.add(tempMenuInfo);
                    //以分组的形式记录表头的
                    if (groupList.contains(tempMenuInfo.disGroupName)) {
                        // Kept items are numbered by their extraInfo label in order of first
                        // appearance. Labels A, B, A give disGroup "1", "2", "1", and a null label
                        // counts as a label of its own.
                        for (int j = 0; j < groupList.size(); j++) {
                            if (groupList.get(j) == null ? tempMenuInfo.disGroupName == null : groupList.get(j).equals(tempMenuInfo.disGroupName)) {
                                tempMenuInfo.disGroup = String.valueOf(j + 1);
                            }
                        }
                    } else {
                        tempMenuInfo.disGroup = String.valueOf(groupList.size() + 1);
                        groupList.add(tempMenuInfo.disGroupName);
                    }
                }

                //如果是第一次访问常用菜单
                if (isFirstVisitCommonMenu) {
                    // On a first visit, rn is renumbered over the filtered list and its first
                    // seven entries become the default common menus. Example: of 10 items, one is
                    // dropped by auth; the nine kept get rn 1 to 9, and items 1 to 7 are chosen.
                    for (int i = 0; i < menuInfos.size(); i++) {
                        menuInfos.get(i).rn = (i + 1 + "");
                        if (i < 7) {
                            menuInfos.get(i).isDefaultCommonMenu = 1;
                            andUserCustomizedData.add(menuInfos.get(i));
                        }
                    }
                } else {
                    //获取本地保存的常用菜单
                    andUserCustomizedData = updateLocalCommonMenuData(menuInfos,
                            andUserCustomizedData,
                            CommonMenuPreferencesSany140.getInstance().getCommonMenuListData());
                }
                //将最新的常用菜单内容保存
                List<NewMenuInfo> commonMenuData = andUserCustomizedData;
                // The saved common list replaces any earlier one. On a later visit with nothing
                // saved it is the empty list, because the update then returns its empty starting
                // list.
                CommonMenuPreferencesSany140.getInstance().saveCommonMenuData(new Gson().toJson(commonMenuData));
                //将所有的常用菜单内容保存,用于弹窗更多菜单的展示
                CommonMenuPreferencesSany140.getInstance().saveAllMenuData(new Gson().toJson(menuInfos));
            }
        } else if (!ModuleWidgetTypeSwitcher.isMenuModule(widgetType)) {
            // A non-menu widget gets one placeholder item. person_info sets it to open the profile
            // action, property_notification gives it a resource code, and other types set neither.
            NewMenuInfo menuInfo = menuInfoGroup.addAndGetFirstMenuInfo();
            menuInfo.disGroup = menuInfoGroup.disGroup;
            menuInfo.widgetType = menuInfoGroup.widgetType;
            if("person_info".equals(widgetType)){
                menuInfo.action = "com.bralevan.smartestate.action.PROFILE";
            }else if("property_notification".equals(widgetType)){
                menuInfo.resCode = "RES_PROPERTY_PUBLIC_SERVICE";
            }
        } else {
            if (null != items) {
                //用于当前登陆用户的访问权限控制
                Set<String> authed = UserInfoPreferences.getInstance().getUserInfo().userAuthInfo.menuAuthCode;
                // Authorized entries are added in server order, using the same funType rule as the
                // common menu path.
                for (int i = 0; i < items.size(); i++) {
                    //权限控制
                    if("1".equals(items.get(i).funType)){
                        if(null == authed || authed.size() == 0 ||!authed.contains(items.get(i).funCode)) {
                            continue;
                        }
                    }

                    NewMenuInfo groupMenuInfo = items.get(i).toMenuInfo(false);
                    groupMenuInfo.disGroup = menuInfoGroup.disGroup;
                    groupMenuInfo.widgetType = menuInfoGroup.widgetType;
                    groupMenuInfo.parentSettingsId = pageId;
                    menuInfoGroup.menuInfos.add(groupMenuInfo);
                }
            }
        }
        return menuInfoGroupParent;
    }

    /**
     * @description 去本地存储对比（之前保存的版本对比）
     */
    private List<NewMenuInfo> updateLocalCommonMenuData(List<NewMenuInfo> allMenuData,
                                                        List<NewMenuInfo> firstFilterMenuData,
                                                        List<NewMenuInfo> localCommonMenuIdLog) {
        // Rebuilds the common menu from the saved list. For each saved entry, in saved order,
        // every entry of the current full list with the same settings id is taken, so saved menus
        // the server no longer sends drop out. A saved id without a P is prefixed in place,
        // matching the ids toMenuInfo produces; for example "12" becomes "P12". With no saved
        // list, the second argument is returned unchanged.
        List<NewMenuInfo> result = firstFilterMenuData;
        if (localCommonMenuIdLog != null && localCommonMenuIdLog.size() != 0) {
            result = new ArrayList<>();
            List<NewMenuInfo> list = localCommonMenuIdLog;
            for (NewMenuInfo badcase : list) {
                for (NewMenuInfo normalcase : allMenuData) {
                    if (!badcase.settingsId.contains("P")){
                        badcase.settingsId = "P"+badcase.settingsId;
                    }
                    if (badcase.settingsId.equals(normalcase.settingsId)) {
                        result.add(normalcase);
                    }
                }
            }
        }

        return result;
    }
}
