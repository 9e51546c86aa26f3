/*
 * Gives screens one call per suggestion action. Each call passes the processor singleton, an
 * action id, an optional parameter map and a listener to processNetAction. Parsing is done by
 * CousterSuggestProcessor, which sets result data only for the list, detail and service-contact
 * queries.
 */
package com.bralevan.model.basic.suggest.reqeust;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.suggest.action.SuggestActionType;
import com.bralevan.model.basic.suggest.logic.CousterSuggestProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class SuggestModel extends BaseModel {
    /**
     * 历史建议
     */
    public void getHistoryList(ObjectResultHandler resultListener) {
        // The result is a List of SuggestInfo, or nothing when the server returns no entries.
        processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.LIST, null, resultListener);
    }

    /**
     * 提交意见反馈
     */
    public void submitSuggest(Map<String, String> requestMap, ResultListener resultListener) {
        processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.SUBMIT, requestMap, null, resultListener);
    }

    /**
     * 获取配置服务Q客服
     */
    public void queryQQ(ResultListener resultListener) {
        // The result is a list of IdStringInfo built from the dictionary's result array.
        processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.QUERY_QQ, null, null, resultListener);
    }

    /**
     * 获取建议详情
     */
    public void getSuggestDetail(Map<String, String> requestMap, ResultListener resultListener) {
        // The result is a single SuggestInfo carrying reply lines when the server sent any.
        processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.DETAIL, requestMap, null, resultListener);
    }

    /**
     * 回复建议
     */
    public void submitCommon(Map<String, String> requestMap, ResultListener resultListener) {
        processNetAction(CousterSuggestProcessor.getInstance(), SuggestActionType.REPLAY, requestMap, null, resultListener);
    }
}
