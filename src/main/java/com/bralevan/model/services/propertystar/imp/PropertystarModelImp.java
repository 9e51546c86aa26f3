/*
 * Model for property ratings that sends both calls through PropertyStarProcessor's shared
 * instance: the rating list takes a parameter map, and a submission sends the JSON object
 * serialized to a string.
 */
package com.bralevan.model.services.propertystar.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.services.propertystar.action.PropertyStarActionType;
import com.bralevan.model.services.propertystar.logic.PropertyStarProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

import org.json.JSONObject;

public class PropertystarModelImp extends BaseModel {
    /**
     * 获取评价列表
     */
    public void getEvaData(Map<String, String> map, ResultListener resultListener) {
        processNetAction(PropertyStarProcessor.getInstance(), PropertyStarActionType.GET_EVA_DATA, map, resultListener);
    }

    /**
     * 提交评论
     *
     */
    public void submitEva(JSONObject jsonObject, ResultListener resultListener) {

        // jsonObject must be non-null because toString is called on it; the string suits
        // SUBMIT_EVA's JSON POST.
        processNetAction(PropertyStarProcessor.getInstance(), PropertyStarActionType.SUBMIT_EVA, jsonObject.toString(), resultListener);
    }

}
