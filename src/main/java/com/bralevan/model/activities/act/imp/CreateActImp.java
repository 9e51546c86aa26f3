/*
 * Serves the create-activity screen with two network calls. upload passes its list of strings to
 * FileHttpProcessor under CommonRequestSetting.UPLOAD. saveMy sends the form map to MyActProcessor
 * under SAVE_MY, which ActivityActionType maps to the saveActivity path.
 */
package com.bralevan.model.activities.act.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.logic.MyActProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.framework.lib.net.ResultListener;

import java.util.List;
import java.util.Map;

public class CreateActImp extends BaseModel {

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
     * 我的活动的新接口的保存
     */
    public void saveMy(Map<String, String> param, ResultListener listener) {
        processNetAction(MyActProcessor.getInstance(), ActivityActionType.SAVE_MY,
                param, listener);
    }
}
