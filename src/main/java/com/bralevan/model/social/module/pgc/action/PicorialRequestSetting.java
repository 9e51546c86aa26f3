/*
 * Declares the action ids for pictorial, talk, channel and quiz requests and maps each one to a
 * server path in build(). The ids come from the inherited id() in declaration order, and build()
 * tests them in an if-else chain.
 */
package com.bralevan.model.social.module.pgc.action;

import com.framework.lib.net.BaseRequestBuilder;

public class PicorialRequestSetting extends BaseRequestBuilder {

    public static final int PICTORIAL_LIST = id(); // 画报发布列表
    public static final int RECOMMEND_PICTORIAL_LIST = id(); // 推荐画报列表
    public static final int NEW_TALK_LIST = id(); // 最新说说列表

    public static final int PICTORIAL_DETAIL = id(); // 画报详情
    public static final int CHANNEL_DETAIL_AND_LIST = id(); //频道
    public static final int RECOMMENT_PGC_LIST = id(); //pgc推荐位列表
    public static final int LOAD_QUIZ_TYPE = id() ;//加载问答分类

    /**
     * build() has no branch for this id, so it gets no URL.
     */
    public static final int LOAD_QUIZ_TYPE_LOCAL = id() ;//加载本地缓存问答分类
    public PicorialRequestSetting(int actionId, Object content) {
        super(actionId, content);
    }

    @Override
    public void build(int actionId, Object content) {
        if (actionId == PICTORIAL_LIST) {
            // PICTORIAL_LIST and RECOMMEND_PICTORIAL_LIST build identical requests here, with the
            // same path and a form body.
            url("cms-api/pictorial/list").postForm();
        }
        else if(actionId == PICTORIAL_DETAIL)
        {
            // The detail, more-view and channel requests skip postForm(), unlike the list, talk
            // and quiz requests.
            url("cms-api/pictorial/detail.json");
        }
        else if (actionId == RECOMMEND_PICTORIAL_LIST) {
            url("cms-api/pictorial/list").postForm();
        }
        else if(actionId == NEW_TALK_LIST)
        {
            url("cms-api/pictorial/talkList").postForm();
        }
        else if(actionId == RECOMMENT_PGC_LIST)
        {
            url("cms-api/api/v2/moreView?");
        }
        else if(actionId == CHANNEL_DETAIL_AND_LIST)
        {
            url("cms-api/channel/channelQuery?");
        }
        else if(actionId == LOAD_QUIZ_TYPE)
        {
            url("cms-api/quiz/quizTypeList").postForm();
        }
    }


}
