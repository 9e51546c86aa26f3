/*
 * Holds only the activity detail request: the id goes with ACT_MANAGE_DETAIL through
 * ActManageProcessor, just as in ActManageDetailImp.actManageDetail, including the toString() call
 * that throws on a null id.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.framework.lib.net.ResultListener;

public class ActManageDetailTempImp extends BaseModel {
    /**
     * 获取活动管理 活动详情
     *
     * @param actId          活动详情ID
     * @param resultListener
     */
    public void actManageDetail(String actId, ResultListener resultListener) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_DETAIL, actId.toString(), resultListener);
    }

}
