/*
 * Maps the single quiz-list action id to its relative endpoint, sent as a form POST; build ignores
 * the model and any other action id.
 */
package com.bralevan.model.services.praise.action;

import com.framework.lib.net.BaseRequestBuilder;

public class PraiseRequstSetting extends BaseRequestBuilder {

    public static final int LOAD_QUIZ_LIST_BY_QUIZTYPE = id();

    public PraiseRequstSetting(int actionId, Object model) {
        super(actionId, model);
    }
    @Override
    public void build(int actionId, Object model) {
        if (actionId == LOAD_QUIZ_LIST_BY_QUIZTYPE) {
            this.url("cms-api/quiz/findQuizListByQuizType").postForm();
        }
    }
}
