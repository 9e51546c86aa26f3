/*
 * Model for the neighborhood post list: it loads pages of posts, more comments for one item, a
 * single refreshed post, the publish scope and idle types. It also sends deletes, comments and
 * likes. Each method is one processNetAction call that chooses a processor singleton and a request
 * constant. Several constants are shared with UGCDetailModelImp, so the list and detail screens
 * send the same requests for deleting comments, answering, liking and unliking.
 */
package com.bralevan.model.social.module.ugc.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.PraiseProcessor;
import com.bralevan.model.social.base.model.AddTypeDialogInfo;
import com.bralevan.model.social.module.idle.action.IdleRequestSetting;
import com.bralevan.model.social.module.idle.logic.IdleProcessor;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.logic.UGCProcessor;
import com.bralevan.model.social.module.ugc.model.UGCInfo;
import com.bralevan.model.social.module.ugc.model.UGCItemInfo;
import com.framework.lib.net.ResultListener;

import java.util.List;
import java.util.Map;

public class UgcListFragmentRequestModel extends BaseModel {

    /**
     * 获取UgcItem的列表
     */
    public void loadUgcListData(Map<String, String> map, ObjectResultHandler resultHandler) {
        // Loads a page of the neighborhood list, and any paging keys come from the caller's map.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_NEIGHBORHOOD_LIST, map, resultHandler);
    }

    /**
     * 展开更多内容
     */
    public void loadItemMoreComment(Map<String, String> map, ObjectResultHandler resultHandler) {
        // Fetches further comments for an item through UGC_COMMENT_LIST.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_COMMENT_LIST, map, resultHandler);
    }

    /**
     * 删除自己的评论
     */
    public void deleteMySelfComment(Map<String, String> map, ResultListener resultHandler) {
        // Despite the parameter's name, this callback is a ResultListener, not a ResultHandler.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.UGC_COMMENTS_DELETE, map, resultHandler);
    }

    /**
     * 删除闲置
     */
    public void deleteMyselfIdle(Map<String, String> map, String type, ResultListener resultHandler) {
        // The type string goes in the extra Object slot of processNetAction, the same slot
        // updateIdleStatus fills with any Object. This deletion shares the UPDATE_IDLE request
        // with that method.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.UPDATE_IDLE, map, type, resultHandler);
    }

    /**
     * 删除邻问邻答
     */
    public void deleteMySelfUgc(Map<String, String> map, ResultListener resultHandler) {
        // Deletes a question post with UGC_DELETE, the same constant deleteJoinHistory sends.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.UGC_DELETE, map, resultHandler);
    }

    /**
     * 提交评论
     */
    public void commitComment(Map<String, String> map, ResultListener resultHandler) {
        // A comment here is sent as ADD_QUIZ_ANSWER, the same request as addCommentForQuiz.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ADD_QUIZ_ANSWER, map, resultHandler);
    }

    /**
     * 取消赞
     */
    public void cancelPraise(Map<String, String> map, ResultListener resultHandler) {
        // Unliking uses PraiseProcessor with CANCEL_PRAISE, and commitPraise below differs only in
        // the constant.
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_PRAISE, map, resultHandler);
    }

    /**
     * 赞
     */
    public void commitPraise(Map<String, String> map, ResultListener resultHandler) {
        // Same processor and constant as addPraise in the detail model.
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_PRAISE, map, resultHandler);
    }

    /**
     * 获取发布范围
     */

    public void loadPushScope(ResultHandler resultHandler) {
        // Takes the raw ResultHandler type and passes null parameters, so the scope request takes
        // no input from the caller.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.LOAD_PUBLISH_SCOPE, null, resultHandler);
    }

    /**
     * 刷新单条轮询数据
     */
    public void loadSingleUgc(Map<String, String> map, ResultHandler<UGCItemInfo> resultHandler) {
        // The handler is typed to UGCItemInfo, so this call expects one item back, in line with
        // the single-query constant.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_SINGLE_QUERY, map, resultHandler);
    }

    /**
     * 正式 邻博会
     */
    public void loadHLBUgcListDataByScope(Map<String, String> map, ResultHandler<UGCInfo> resultHandler) {
        // Uses the V1 list constant and a UGCInfo-typed handler, whereas loadUgcListData uses the
        // unversioned constant with an ObjectResultHandler.
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_NEIGHBORHOOD_LIST_V1, map, resultHandler);
    }

    /**
     * 读取闲置类型
     */
    public void loadIdleTypeData(Map<String, String> map, ResultHandler<List<AddTypeDialogInfo>> resultHandler) {
        // The handler is typed to a list of AddTypeDialogInfo, and the request goes to
        // IdleProcessor with ADD_IDLE_TYPE.
        processNetAction(IdleProcessor.getInstance(), IdleRequestSetting.ADD_IDLE_TYPE, map, resultHandler);
    }

}
