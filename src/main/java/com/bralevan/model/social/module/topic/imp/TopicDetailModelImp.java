/*
 * Groups the requests for a topic detail screen. The detail goes through TopicProcessor, the
 * participation list, joining and deleting one's own entry go through CommonQuizProcessor, and
 * adding or cancelling praise goes through PraiseProcessor. Each method passes the map through
 * unchanged, and the class keeps no state.
 */
package com.bralevan.model.social.module.topic.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.PraiseProcessor;
import com.bralevan.model.social.module.topic.action.TopicActionType;
import com.bralevan.model.social.module.topic.logic.TopicProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class TopicDetailModelImp extends BaseModel {
    
    public void loadTopicDetail(Map<String, String> map, ObjectResultHandler handler) {
        // UGC_TOPIC_DETAIL resolves to the queryPictorialDetailById path in TopicActionType.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.UGC_TOPIC_DETAIL, map, handler);
    }
    
    /**
     * 加载话题参与列表
     * @param handler
     */
    public void loadTopicJoinList(Map<String, String> map, ObjectResultHandler handler) {
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.PICTORIAL_QUIZ_LIST, map, handler);
    }
    
    public void joinTopic(Map<String, String> map, ResultListener resultListener) {
        // Uses the same ADD_QUIZ request as publishing a topic.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ADD_QUIZ, map, resultListener);
    }
    
    public void deleteSelfJoinInfo(Map<String, String> map, ResultListener resultListener) {
        // Sends a UGC_DELETE request with the caller's map.
        processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.UGC_DELETE, map, resultListener);
    }
    
    public void addPraise(Map<String, String> map, ResultListener resultListener) {
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.ADD_PRAISE, map, resultListener);
    }
    
    public void cancelPraise(Map<String, String> map, ResultListener resultListener) {
        // Counterpart of addPraise on the same processor, differing only in the action id.
        processNetAction(PraiseProcessor.getInstance(), BBSRequstSetting.CANCEL_PRAISE, map, resultListener);
    }

}
