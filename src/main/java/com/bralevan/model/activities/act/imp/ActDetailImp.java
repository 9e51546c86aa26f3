/*
 * Groups the network and local calls for one activity's detail screen. Detail, local detail,
 * person-count check and save go through ActProcessor, while updateMy and queryUserGroup go
 * through MyActProcessor. requestActDetailDB turns the map's "serviceId" value into an Integer
 * with Integer.valueOf, which throws NumberFormatException when the key is missing or not a
 * number.
 */
package com.bralevan.model.activities.act.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.logic.ActProcessor;
import com.bralevan.model.activities.act.logic.MyActProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class ActDetailImp extends BaseModel {


    /**
     * 获取活动详情
     *
     * @param serviceId
     * @param listener
     */
    public void requestActDetail(String serviceId, ResultListener listener) {
        processNetAction(ActProcessor.getInstance(), ActivityActionType.DETAIL,
                serviceId, listener);
    }

    /**
     * 从数据库获取活动详情
     *
     * @param listener
     */
    public void requestActDetailDB(Map<String, String> param, ResultListener listener) {
        // The local lookup takes the bare id, as EditActImp passes it to the same action.
        processLocalAction(ActProcessor.getInstance(), ActivityActionType.GET_DETAIL_DB
                , Integer.valueOf(param.get("serviceId")), listener);
    }

    /**
     * 我的活动的修改
     */
    public void updateMy(Map<String, String> param,ResultListener listener) {
        // Same action and processor as EditActImp.updateMy.
        processNetAction(MyActProcessor.getInstance(), ActivityActionType.UPDATE_MY,
                param, listener);
    }

    /**
     * 查询添加活动用户组
     * @param param
     * @param listener
     */
    public void queryUserGroup(String param, ResultListener listener) {
        // The String is passed on as requestParam to QUERY_USER_GROUP, whose path in
        // ActivityActionType ends with a serviceId query key.
        processNetAction(MyActProcessor.getInstance(), ActivityActionType.QUERY_USER_GROUP,
                param, listener);
    }

    /**
     * check the count of activity
     * @param param
     * @param listener
     */
    public void checkActivityPersonnum(Map<String,String> param, ResultListener listener){
        processNetAction(ActProcessor.getInstance(), ActivityActionType.CHECK_ACTIVITY_PERSONNUM
                , param, listener);
    }

    /**
     * Posts to SAVE through ActProcessor, unlike CreateActImp.saveMy, which sends SAVE_MY through
     * MyActProcessor.
     */
    public void save(Map<String,String> param, ResultListener listener){
        processNetAction(ActProcessor.getInstance(), ActivityActionType.SAVE
                , param, listener);
    }
}
