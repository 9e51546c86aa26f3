/*
 * Serves a comment detail view: it loads the quiz detail and its answer list, adds or cancels
 * praise, and adds an answer. Detail and add-answer use CommonQuizProcessor and praise uses
 * PraiseProcessor. Only the answer list uses ActManageProcessor, with QUIZ_ANSWER_LIST, which
 * ActManageAction posts as a form.
 */
package com.bralevan.model.activities.actmanage.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.activities.actmanage.action.ActManageAction;
import com.bralevan.model.activities.actmanage.logic.ActManageProcessor;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.PraiseProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class CommentDetailModelImp extends BaseModel {
    /**
     * 加载评论详情
     *
     * @param map
     * @param handler
     */
    public void loadDetail(Map<String, String> map, ObjectResultHandler handler) {
        // Detail and answer list are separate requests with separate handlers, and nothing here
        // orders them.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.QUIZ_DETAIL, map, handler);
    }

    /**
     * 加载回复列表
     *
     * @param params
     * @param handler
     */
    public void loadAnswerList(final Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.QUIZ_ANSWER_LIST, params, handler);
    }

    /**
     * 添加点赞
     *
     * @param params
     * @param resultListener
     */
    public void addPraise(final Map<String, String> params, ResultListener resultListener) {
        // Adding and cancelling praise are the same calls as in ActManageDetailImp, differing only
        // in the BBSRequstSetting code.
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_PRAISE, params, resultListener);
    }

    /**
     * 取消点赞
     *
     * @param params
     * @param resultListener
     */
    public void cancelPraise(final Map<String, String> params, ResultListener resultListener) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_PRAISE, params, resultListener);
    }

    /**
     * 添加回答
     *
     * @param params
     * @param resultListener
     */
    public void addComment(Map<String, String> params, ResultListener resultListener) {
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ADD_QUIZ_ANSWER, params, resultListener);

    }

}
