/*
 * Model behind a post detail screen: it loads the detail of a shared item, an idle item or a
 * question, and loads the comment list. It also sends answers, comments, deletes, likes and idle
 * status changes. Every method is one processNetAction call that pairs a processor singleton with
 * a request constant. The loaders take an ObjectResultHandler and the write actions take a
 * ResultListener. Deleting a comment, deleting a join record and updating idle status all go
 * through CommonQuizProcessor.
 */
package com.bralevan.model.social.module.ugc.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.PraiseProcessor;
import com.bralevan.model.social.base.action.BaseUgcRequestSetting;
import com.bralevan.model.social.base.logic.BaseUgcProcessor;
import com.bralevan.model.social.base.logic.CommentProcessor;
import com.bralevan.model.social.module.idle.action.IdleRequestSetting;
import com.bralevan.model.social.module.idle.logic.IdleProcessor;
import com.bralevan.model.social.module.ugc.action.UGCActionType;
import com.bralevan.model.social.module.ugc.logic.UGCProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class UGCDetailModelImp extends BaseModel {
    /**
     * 获取pgc分享详情
     *
     * @param map
     * @param httpResponseListener
     */
    public void loadPgcShareDetail(Map<String, String> map,
                                   ObjectResultHandler httpResponseListener) {
        // The share detail is fetched through UGCProcessor with the UGC_PGC_SHARE constant, and
        // the map is passed as is.
        processNetAction(UGCProcessor.getInstance(),
                UGCActionType.UGC_PGC_SHARE, map, httpResponseListener);
    }

    /**
     * 获取闲置类
     *
     * @param map
     * @param httpResponseListener
     */
    public void loadIdleDetail(Map<String, String> map,
                               ObjectResultHandler httpResponseListener) {
        // Idle details use IdleProcessor and its own IdleRequestSetting constant rather than a UGC
        // or BBS constant.
        processNetAction(IdleProcessor.getInstance(),
                IdleRequestSetting.IDLE_DETAIL, map, httpResponseListener);
    }

    /**
     * 获取邻问详情
     *
     * @param map
     * @param resultHandler
     */
    public void loadQuizDetail(Map<String, String> map, ObjectResultHandler resultHandler) {
        // Question details go through CommonQuizProcessor with the QUIZ_DETAIL constant.
        processNetAction(CommonQuizProcessor.getInstance(),
                BBSRequstSetting.QUIZ_DETAIL, map, resultHandler);
    }

    /**
     * 获取详情评论列表
     *
     * @param map
     * @param resultHandler
     */
    public void loadCommentList(Map<String, String> map, ObjectResultHandler resultHandler) {
        // Comments are loaded through BaseUgcProcessor, not through the processor that loaded the
        // detail itself.
        processNetAction(BaseUgcProcessor.getInstance(),
                BaseUgcRequestSetting.UGC_QUERY_COMMENTS, map, resultHandler);
    }


    /**
     * 发布邻问回答
     *
     * @param map
     * @param responseListener
     */
    public void addCommentForQuiz(Map<String, String> map, ResultListener responseListener) {
        // An answer is posted as ADD_QUIZ_ANSWER through CommonQuizProcessor, the same pair that
        // commitComment in UgcListFragmentRequestModel sends.
        processNetAction(CommonQuizProcessor.getInstance(),
                BBSRequstSetting.ADD_QUIZ_ANSWER, map, responseListener);
    }

    /**
     * 发布闲置评论
     *
     * @param map
     * @param responseListener
     */
    public void addCommentForIdle(Map<String, String> map, ResultListener responseListener) {
        // Idle comments use CommentProcessor with ADD_COMMENT, a different pair from the one
        // addCommentForQuiz uses for question answers.
        processNetAction(CommentProcessor.getInstance(),
                BBSRequstSetting.ADD_COMMENT, map, responseListener);
    }

    /**
     * 删除评论
     *
     * @param map
     * @param responseListener
     */
    public void deleteComment(Map<String, String> map, ResultListener responseListener) {
        // Comment deletion uses CommonQuizProcessor with UGC_COMMENTS_DELETE, the same pair that
        // deleteMySelfComment in the list model sends.
        processNetAction(CommonQuizProcessor.getInstance(),
                BBSRequstSetting.UGC_COMMENTS_DELETE, map, responseListener);
    }


    /**
     * 点赞
     */
    public void addPraise(Map<String, String> map, ResultListener responseListener) {
        // Likes go through PraiseProcessor, and addPraise and cancelPraise differ only in the
        // request constant.
        processNetAction(PraiseProcessor.getInstance(),
                BBSRequstSetting.ADD_PRAISE, map, responseListener);
    }

    /**
     * 取消赞
     */
    public void cancelPraise(Map<String, String> map, ResultListener responseListener) {
        // Mirrors addPraise, switching only the constant to CANCEL_PRAISE.
        processNetAction(PraiseProcessor.getInstance(),
                BBSRequstSetting.CANCEL_PRAISE, map, responseListener);
    }

    /**
     * 删除参与历史
     */
    public void deleteJoinHistory(Map<String, String> map, ResultListener responseListener) {
        // Removes a join-history record with UGC_DELETE, the same constant that deleteMySelfUgc
        // sends.
        processNetAction(CommonQuizProcessor.getInstance(),
                BBSRequstSetting.UGC_DELETE, map, responseListener);
    }
    /**
     * 闲置列表状态切换
     *
     * @param map
     * @param httpResponseListener
     */
    public void updateIdleStatus(Map<String, String> map, Object object,
                                               ResultListener httpResponseListener) {
        // Uses the processNetAction overload that takes an extra Object between the map and the
        // listener. deleteMyselfIdle sends the same UPDATE_IDLE request with a String in that
        // slot.
        processNetAction(CommonQuizProcessor.getInstance(),
                BBSRequstSetting.UPDATE_IDLE, map,object, httpResponseListener);
    }
}
