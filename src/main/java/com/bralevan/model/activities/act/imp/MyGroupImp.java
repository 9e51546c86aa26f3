/*
 * Loads the user's own-community activities, from the network with MY_LIST or from the local store
 * with GET_MYGROUP_DB. Both go through the MyActProcessor singleton with a null parameter, so the
 * processor has nothing from the caller to filter by.
 */
package com.bralevan.model.activities.act.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.logic.MyActProcessor;
import com.framework.lib.net.ResultListener;

public class MyGroupImp extends BaseModel {


    /**
     *我的活动根据节点Id获取
     */
    public void getMyList(ResultListener listener){
        processNetAction(MyActProcessor.getInstance(), ActivityActionType.MY_LIST,
                null, listener);
    }

    /**
     * 根据节点获取我的社区活动
     * @param listener
     */
    public void getMygroupDB(ResultListener listener) {
        processLocalAction(MyActProcessor.getInstance(), ActivityActionType.GET_MYGROUP_DB,
                null,listener);
    }
}
