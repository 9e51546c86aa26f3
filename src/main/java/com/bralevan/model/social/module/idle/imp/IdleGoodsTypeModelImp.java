/*
 * Loads the goods type list for idle items through IdleProcessor and the LOAD_IDLE_TYPE tag.
 */
package com.bralevan.model.social.module.idle.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.social.module.idle.action.IdleRequestSetting;
import com.bralevan.model.social.module.idle.logic.IdleProcessor;

import java.util.Map;

/**
 *闲置-二手
 */
public class IdleGoodsTypeModelImp extends BaseModel {

    /**
     * 加载商品类型列表
     * @param map Map<String,String>
     * @param handler
     */
    public void loadIdleGoodsTypeList(Map<String,String> map, ObjectResultHandler handler){
        // LOAD_IDLE_TYPE is built as a plain request to the classify endpoint, without postForm.
        processNetAction(
                IdleProcessor.getInstance(),
                IdleRequestSetting.LOAD_IDLE_TYPE,
                map,
                handler);
    }
}
