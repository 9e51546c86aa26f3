/*
 * Refreshes the offline activity invitation code by sending the activity id with
 * ACT_MANAGE_LINE_INVITATION through ActManageProcessor; ActManageAction posts that code as JSON
 * to queryInvitation.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;

public class LineInvitImp extends BaseModel {
    /**
     * 刷新线下活动邀请码
     * @param actId
     * @param handler
     */
    public void refreshLineInvit(String actId,ObjectResultHandler handler){
        processNetAction(ActManageProcessor.getInstance(),ActManageAction.ACT_MANAGE_LINE_INVITATION,actId,handler);
    }

}
