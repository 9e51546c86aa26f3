package com.bralevan.model.social.base.model;

/**
 * Describes the comment being replied to; sourceCommentId names the root of the thread, which can
 * differ from byReviewId in a nested reply.
 */
public class ByReviewVo {
    /**
     * byReviewContent (string, optional): 被回复的评论内容 ,
     * byReviewId (string, optional): 被回复的评论id ,
     * byReviewNick (string, optional): 被回复的评论昵称 ,
     * byReviewUserId (string, optional): 被回复的评论用户Id ,
     * sourceCommentId (string, optional): 根评论id
     */

    public String byReviewContent;
    public String byReviewId;
    public String byReviewNick;
    public String byReviewUserId;
    public String sourceCommentId;
}
