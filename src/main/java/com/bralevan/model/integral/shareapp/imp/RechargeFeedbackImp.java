/*
 * Submits feedback and runs the QUERY_QQ action through the suggestion module's
 * CousterSuggestProcessor rather than ShareAppProcessor. The params map and listener are passed
 * straight through.
 */
package com.bralevan.model.integral.shareapp.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.suggest.action.SuggestActionType;
import com.bralevan.model.basic.suggest.logic.CousterSuggestProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

/**
 * 邀请好友有礼，提交反馈
 */
public class RechargeFeedbackImp extends BaseModel {

    public void submitFeedback(Map<String, String> params, ResultListener listener) {
        processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.SUBMIT, params, listener);
    }

    public void queryQQ(Map<String, String> params, ResultListener listener) {
        processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.QUERY_QQ, params, listener);
    }
}
