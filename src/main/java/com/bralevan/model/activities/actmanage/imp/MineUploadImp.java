/*
 * Reloads the user's own comments: the parameter map goes unchanged with ACT_MANAGE_MINE_UPLOAD
 * through ActManageProcessor, and its path in ActManageAction ends in '?' and sets no JSON body
 * style.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;

import java.util.Map;

public class MineUploadImp extends BaseModel {

    /**
     * 刷新我的点评
     *
     * @param params
     * @param handler
     */
    public void refreshMineUpload(final Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_MINE_UPLOAD, params, handler);
    }
}
