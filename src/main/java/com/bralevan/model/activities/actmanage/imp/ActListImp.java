/*
 * Fetches the activity list: the user id goes with the ACT_MANAGE_LIST_INFO code through
 * ActManageProcessor to processNetAction.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.framework.lib.net.ResultListener;

public class ActListImp extends BaseModel {
    /**
     * 获取活动管理 活动列表
     * @param userId
     * @param resultListener
     */
    public void getActManageListInfo(String userId,ResultListener resultListener){
        // userId must not be null, because toString() is called on it before any request starts.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LIST_INFO,userId.toString(), resultListener);
    }
}
