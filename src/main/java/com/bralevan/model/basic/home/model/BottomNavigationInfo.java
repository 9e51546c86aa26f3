/*
 * Gson model of the navigate object in the tab menu response. toTabList turns its entries into
 * navigation NewMenuInfo rows, which SanyMenuProcessor stores.
 */
package com.bralevan.model.basic.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏模型
 */
public class BottomNavigationInfo {

    /**
     * 机构ID
     */
    public String organId;
    /**
     * 导航栏类型
     */
    public String navigateType;
    /**
     * 导航栏编码
     */
    public String navigateCode;
    /**
     * 导航栏名称
     */
    public String navigateName;
    /**
     * 导航栏描述
     */
    public String navigateDesc;
    /**
     * 导航菜单列表
     */
    @SerializedName("navigateMenuList")
    public List<Enter> tabList;

    /**
     * Converts each entry in navigation mode, which gives a T-prefixed id and pageCode as action,
     * and stores its pageId in menuSid. Returns null rather than an empty list when there are no
     * entries.
     */
    public List<NewMenuInfo> toTabList() {
        if (tabList != null && tabList.size() > 0) {
            List<NewMenuInfo> list = new ArrayList<>();
            for (int i = 0; i < tabList.size(); ++i) {
                NewMenuInfo menuInfo = tabList.get(i).toMenuInfo(true);
                menuInfo.menuSid = tabList.get(i).pageId;
                list.add(menuInfo);
            }
            return list;
        }
        return null;
    }
}
