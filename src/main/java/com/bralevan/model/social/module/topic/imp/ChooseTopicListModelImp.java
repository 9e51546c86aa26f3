/*
 * Loads the topic list by forwarding the caller's map to TopicProcessor as a TOPIC_LIST request,
 * and the result goes to the handler.
 */
package com.bralevan.model.social.module.topic.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.social.module.topic.action.TopicActionType;
import com.bralevan.model.social.module.topic.logic.TopicProcessor;

import java.util.Map;

public class ChooseTopicListModelImp extends BaseModel {
    
    public void loadTopicList(Map<String, String> map, ObjectResultHandler handler) {
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TOPIC_LIST, map, handler);
    }

}
