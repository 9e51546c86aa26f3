/*
 * Model for the Me page. It inherits the dynamic page calls and overrides the auth query with a
 * call that sends the same OwnerProcessor action.
 */
package com.bralevan.model.basic.home.model;

import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;

/**
 * 我 动态化页面Model
 */
public class MeFragmentModel extends DynamicPageModel {

    /**
     * 获取当前登陆用户的授权信息(我)
     */
    @Override
    public void getUserAuthInfo(HashMap<String, String> params, ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.QUERY_AUTH_INFO, params, listener);
    }
}
