/*
 * Plain data for a reply: its id, text, time and the id of the comment it answers.
 */
package com.bralevan.model.social.module.ugc.model;

public class ChildCommentInfo {
    public String byReviewId;// 被回复评论的ID
    public String content;// 回复内容
    public String id;
    public String time;
}
