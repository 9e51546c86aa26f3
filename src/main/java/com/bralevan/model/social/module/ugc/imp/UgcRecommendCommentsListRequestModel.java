/*
 * Model that loads the comment list for recommended topics through UGCProcessor.
 */
package com.bralevan.model.social.module.ugc.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.logic.UGCProcessor;

import java.util.Map;

public class UgcRecommendCommentsListRequestModel extends BaseModel {


    /**
     * 获取主题评论列表
     */
    public void loadTopicCommentData(Map<String, String> map, ObjectResultHandler resultHandler) {
        // The caller's map is passed unchanged with UGC_RECOMMEND_COMMENTS_LIST, and the handler
        // is handed straight to processNetAction.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_RECOMMEND_COMMENTS_LIST, map, resultHandler);
    }

}
