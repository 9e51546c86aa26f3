/*
 * Model layer for dynamic pages that hands each call to a processor with an action id. The remote
 * page menu goes to MenuProcessor through processNetAction, the local page menu goes to
 * MenuProcessor through processLocalAction, and the auth query goes to OwnerProcessor. Results
 * reach the caller only through the supplied ResultListener.
 */
package com.bralevan.model.basic.home.model;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.home.action.MenuRequestSetting;
import com.bralevan.model.basic.home.logic.MenuProcessor;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态页面
 */
public class DynamicPageModel extends BaseModel {

    /**
     * 动态页面菜单 获取数据
     */
    public void getRemoteDynamicPage(Map<String, String> params, ResultListener listener) {
        processNetAction(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params, listener);
    }

    /**
     * 获取动态页面菜单数据
     */
    public void getLocalDynamicPage(Map<String, String> params, ResultListener listener) {
        processLocalAction(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params, listener);
    }

    /**
     * 获取当前登陆用户的授权信息
     */
    public void getUserAuthInfo(HashMap<String, String> params, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.QUERY_AUTH_INFO, params, listener);
    }
}
