/*
 * Loads the two topic square lists, pinned and hot, through TopicProcessor.
 */
package com.bralevan.model.social.module.topic.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.social.module.topic.action.TopicActionType;
import com.bralevan.model.social.module.topic.logic.TopicProcessor;

import java.util.Map;

public class TopicListModelImp extends BaseModel {

    public void loadTopicTopList(ObjectResultHandler handler) {
        // Passes null as the request model, so this request carries no caller parameters.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TALK_SQUARE_TOP, null, handler);
    }
    
    public void loadTopicHotList(Map<String, String> map, ObjectResultHandler handler) {
        // Forwards the caller's map as the request parameters for the hot list.
        processNetAction(TopicProcessor.getInstance(), TopicActionType.TALK_SQUARE_HOT, map, handler);
    }

}
