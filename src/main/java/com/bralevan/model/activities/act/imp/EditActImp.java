/*
 * Groups the calls used when editing an activity: a local detail lookup, a network detail fetch,
 * image upload, and two update actions. getDetailDB parses the id with Integer.valueOf, so a null
 * or non-numeric id throws NumberFormatException before any action runs. Both update methods go
 * through MyActProcessor, while the detail calls use ActProcessor.
 */
package com.bralevan.model.activities.act.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.logic.ActProcessor;
import com.bralevan.model.activities.act.logic.MyActProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.framework.lib.net.ResultListener;

import java.util.List;
import java.util.Map;

public class EditActImp extends BaseModel {

    /**
     * 从数据库获取活动详情
     * @param listener
     */
    public void getDetailDB(String id,ResultListener listener) {
        // Unlike ActDetailImp, the local detail lookup here takes a bare id rather than a map.
        processLocalAction(ActProcessor.getInstance(), ActivityActionType.GET_DETAIL_DB,
                Integer.valueOf(id),listener);
    }

    /**
     * 获取活动详情
     *
     * @param serviceId
     * @param listener
     */
    public void getDetail(String serviceId, ResultListener listener) {
        // Same action and processor as ActDetailImp.requestActDetail, with the String id as the
        // request parameter.
        processNetAction(ActProcessor.getInstance(), ActivityActionType.DETAIL,
                serviceId, listener);
    }


    /**
     * 图片的上传
     *
     * @param param
     * @param listener
     */
    public void upload(List<String> param, ResultListener listener) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.UPLOAD,
                param, listener);
    }

    /**
     * 修改活动
     *
     * @param param
     * @param listener
     */
    public void update(Map<String, String> param, ResultListener listener) {
        // UPDATE is sent through MyActProcessor here, though its other ids in this file go to
        // ActProcessor.
        processNetAction(MyActProcessor.getInstance(), ActivityActionType.UPDATE,
                param, listener);
    }

    /**
     * 我的活动的新接口的修改
     */
    public void updateMy(Map<String, String> param, ResultListener listener) {
        // Same as ActDetailImp.updateMy; ActivityActionType maps UPDATE_MY to the updateActivity
        // path.
        processNetAction(MyActProcessor.getInstance(), ActivityActionType.UPDATE_MY,
                param, listener);
    }
}
