/*
 * Loads other-community activities, locally with GET_OTHERGROUP_DB or from the network with
 * LISTFORPAGE. Both pass a null parameter to the MyActProcessor singleton, the same processor
 * MyGroupImp uses for its own-community lists.
 */
package com.bralevan.model.activities.act.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.logic.MyActProcessor;
import com.framework.lib.net.ResultListener;

public class OtherGroupImp extends BaseModel {
    /**
     * 根据节点获取本地其他社区活动
     * @param listener
     */
    public void getOtherGroupDB(ResultListener listener){
        processLocalAction(MyActProcessor.getInstance(), ActivityActionType.GET_OTHERGROUP_DB,
                null,listener);
    }

    /**
     * 根据节点获取其他社区活动
     * @param listener
     */
    public void getListForPage(ResultListener listener){
        processNetAction(MyActProcessor.getInstance(), ActivityActionType.LISTFORPAGE,
                null,listener);
    }
}
