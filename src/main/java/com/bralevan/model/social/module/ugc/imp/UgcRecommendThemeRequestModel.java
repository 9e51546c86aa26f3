/*
 * Model that loads the list of recommended themes through UGCProcessor.
 */
package com.bralevan.model.social.module.ugc.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;

public class UgcRecommendThemeRequestModel extends BaseModel {


    public void loadRecommendThemeData(Map<String, String> map, ObjectResultHandler resultHandler) {
        // Only the caller's map is sent, paired with the UGC_RECOMMEND_THEME_LIST constant.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_RECOMMEND_THEME_LIST, map, resultHandler);
    }

}
