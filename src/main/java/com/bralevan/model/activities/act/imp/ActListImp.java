/*
 * Reads cached activities through ActProcessor's local GET_ACT_DB action, passing the caller's
 * object as the request parameter where ActClassifyListImp passes null.
 */
package com.bralevan.model.activities.act.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.logic.ActProcessor;
import com.framework.lib.net.ResultListener;

public class ActListImp extends BaseModel {


    /**
     * 从数据库获取活动
     * @param listener
     */
    public void getActDB(Object object,ResultListener listener){
        processLocalAction(ActProcessor.getInstance(), ActivityActionType.GET_ACT_DB,
                object,listener);
    }
}
