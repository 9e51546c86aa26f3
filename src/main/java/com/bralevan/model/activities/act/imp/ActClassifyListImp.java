/*
 * Reads activities for the classification list in three ways, each routed through the ActProcessor
 * singleton. getActDB runs the local GET_ACT_DB action with a null parameter. getIdList and
 * getAllNewList are network actions, the first with no parameter and the second with the caller's
 * map passed unchanged.
 */
package com.bralevan.model.activities.act.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.logic.ActProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class ActClassifyListImp extends BaseModel {

    /**
     * 从数据库获取活动
     * @param listener
     */
    public void getActDB(ResultListener listener) {
        processLocalAction(ActProcessor.getInstance(), ActivityActionType.GET_ACT_DB,
                null,listener);
    }


    /**
     * 获得所有活动ID
     * @param listener
     */
    public void getIdList(ResultListener listener){
        processNetAction(ActProcessor.getInstance(), ActivityActionType.ID_LIST,
                null,listener);
    }

    /**
     * 通过id列表获得所有活动
     * @param param
     * @param listener
     */
    public void getAllNewList(Map<String,String> param,ResultListener listener){
        processNetAction(ActProcessor.getInstance(), ActivityActionType.ALL_NET_LIST,
                param,listener);
    }
}
