/*
 * Assigns ids to four topic requests and, in build, maps each id to a relative endpoint path.
 */
package com.bralevan.model.social.module.topic.action;

import com.framework.lib.net.BaseRequestBuilder;

public class TopicActionType extends BaseRequestBuilder {

    /**
     * Each id() call runs at class initialisation in declaration order, and the base class
     * supplies the values.
     */
    public static final int UGC_TOPIC_DETAIL = id();// 话题详情
    public static final int TALK_SQUARE_TOP = id();// 话题广场置顶
    public static final int TALK_SQUARE_HOT = id();// 话题广场-热门
    public static final int TOPIC_LIST = id();// 话题列表

    public TopicActionType(int actionType, Object model) {
        super(actionType, model);
    }

    @Override
    public void build(int actionType, Object model) {
        // Each matched path ends with "?"; an actionType not listed here leaves the URL unset.
        if (UGC_TOPIC_DETAIL == actionType) {// 话题详情
            url("cms-api/api/v2/queryPictorialDetailById?");
        } else if(TALK_SQUARE_HOT == actionType){// 话题广场-热门
            url("cms-api/api/v2/hotTopic?");
        } else if(TALK_SQUARE_TOP == actionType){// 话题广场置顶
            url("cms-api/api/v2/top?");
        } else if(TOPIC_LIST == actionType){// 话题列表
            url("cms-api/api/v2/topicList?");
        }
    }

}
