/*
 * Network calls used when publishing an idle item: uploading its pictures, submitting the item and
 * loading rent units. Each method hands a processor singleton, a request tag, the caller's payload
 * and callback to the inherited processNetAction. The class keeps no fields of its own.
 */
package com.bralevan.model.social.module.idle.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.bralevan.model.social.module.idle.action.IdleRequestSetting;
import com.bralevan.model.social.module.idle.logic.IdleProcessor;
import com.framework.lib.net.ResultListener;

import java.util.List;
import java.util.Map;

public class AddIdleModelImp extends BaseModel {
    /**
     * 提交图片
     * @param filePaths List<String>
     * @param handler
     */
    public void submitIdlePic(List<String> filePaths,ObjectResultHandler handler){
        // The payload here is the list of local file paths rather than a parameter map, sent under
        // CommonRequestSetting.MULTIPART_UPLOAD through FileHttpProcessor.
        processNetAction(
                FileHttpProcessor.getInstance(),
                CommonRequestSetting.MULTIPART_UPLOAD,
                filePaths,
                handler);
    }

    /**
     * 添加闲置
     * @param map Map<String,String>
     * @param listener ResultListener
     */
    public void addIdle(Map<String,String> map, ResultListener listener){
        // Uses the shared BBS ADD_IDLE tag, so its endpoint comes from BBSRequstSetting rather
        // than IdleRequestSetting.
        processNetAction(
                CommonQuizProcessor.getInstance(),
                BBSRequstSetting.ADD_IDLE,
                map,
                listener);
    }
    /**
     * Loads rent units through the LOAD_IDLE_UNIT tag, which IdleRequestSetting builds as a form
     * post to the dictionary endpoint.
     */
    public void loadIdleRentUnit(Map<String,String> map, ObjectResultHandler handler){
        processNetAction(
                IdleProcessor.getInstance(),
                IdleRequestSetting.LOAD_IDLE_UNIT,
                map,
                handler);
    }
}
