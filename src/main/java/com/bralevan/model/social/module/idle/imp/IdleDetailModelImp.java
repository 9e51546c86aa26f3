/*
 * Requests made for the idle detail view: the item itself, its comments, adding and deleting
 * comments, likes, deletion and status changes. Each method forwards its parameter map and
 * callback to the inherited processNetAction with a fixed processor and tag. Only the detail load
 * uses an IdleRequestSetting tag; the rest use BBS or base UGC tags.
 */
package com.bralevan.model.social.module.idle.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.PraiseProcessor;
import com.bralevan.model.social.base.action.BaseUgcRequestSetting;
import com.bralevan.model.social.base.logic.BaseUgcProcessor;
import com.bralevan.model.social.base.logic.CommentProcessor;
import com.bralevan.model.social.module.idle.action.IdleRequestSetting;
import com.bralevan.model.social.module.idle.logic.IdleProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

/**
 * 闲置-二手 详情接口
 */
public class IdleDetailModelImp extends BaseModel {

    /**
     * 加载闲置详情
     * @param map Map<String,String>
     * @param loadHandler
     */
    public void loadIdleDetail(Map<String,String> map, ObjectResultHandler loadHandler){
        // IDLE_DETAIL is built as a form post to the goods detail endpoint.
        processNetAction(
                IdleProcessor.getInstance(),
                IdleRequestSetting.IDLE_DETAIL,
                map,
                loadHandler);
    }

    /**
     * 加载评论
     * @param map Map<String,String>
     * @param loadHandler
     */
    public void loadCommentList(Map<String,String> map,ObjectResultHandler loadHandler){
        // Comments come from the base UGC processor and tag, not from an idle-specific request.
        processNetAction(
                BaseUgcProcessor.getInstance(),
                BaseUgcRequestSetting.UGC_QUERY_COMMENTS,
                map,
                loadHandler);
    }

    /**
     * 添加评论
     * @param map
     * @param listener
     */
    public void addCommentForIdle(Map<String,String> map,ResultListener listener){
        // Adding a comment goes through CommentProcessor, while deleteComment below uses
        // CommonQuizProcessor with UGC_COMMENTS_DELETE, so the two calls are routed to different
        // processors.
        processNetAction(
                CommentProcessor.getInstance(),
                BBSRequstSetting.ADD_COMMENT,
                map,
                listener);
    }

    /**
     * 删除评论
     * @param map
     * @param listener
     */
    public void deleteComment(Map<String,String> map,ResultListener listener){
        processNetAction(
                CommonQuizProcessor.getInstance(),
                BBSRequstSetting.UGC_COMMENTS_DELETE,
                map,
                listener);
    }

    /**
     * 增加点赞数
     * @param map
     * @param listener
     */
    public void addPraise(Map<String,String> map,ResultListener listener){
        // Same processor and tag as IdleListModelImp.addPraise. cancelPraise below differs only in
        // its CANCEL_PRAISE tag.
        processNetAction(
                PraiseProcessor.getInstance(),
                BBSRequstSetting.ADD_PRAISE,
                map,
                listener);
    }

    /**
     * 取消点赞
     * @param map
     * @param listener
     */
    public void cancelPraise(Map<String,String> map,ResultListener listener){
        processNetAction(
                PraiseProcessor.getInstance(),
                BBSRequstSetting.CANCEL_PRAISE,
                map,
                listener);
    }

    /**
     * 删除报名记录
     * @param map
     * @param listener
     */
    public void deleteJoinHistory(Map<String,String> map,ResultListener listener){
        // Sends BBSRequstSetting.UGC_DELETE through CommonQuizProcessor with the given map.
        processNetAction(
                CommonQuizProcessor.getInstance(),
                BBSRequstSetting.UGC_DELETE,
                map,
                listener);
    }

    /**
     * 更新闲置状态
     * @param map
     * @param object
     * @param listener
     */
    public void updateIdleStatus(Map<String,String> map, Object object, ResultListener listener){
        // Uses the overload that passes an extra object alongside the map.
        // IdleListModelImp.updateIdleStatus makes the same call.
        processNetAction(
                CommonQuizProcessor.getInstance(),
                BBSRequstSetting.UPDATE_IDLE,
                map,
                object,
                listener);
    }
}
