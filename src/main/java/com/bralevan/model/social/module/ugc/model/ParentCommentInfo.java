package com.bralevan.model.social.module.ugc.model;

import java.util.ArrayList;

/**
 * A top-level comment with its nested replies; isOpen and isPraise are the strings "1" and "0".
 */
public class ParentCommentInfo {
    public ArrayList<ChildComment> childComment;
    public String communityName;// 发言的小区
    public String content;// 评论内容
    public String id;
    public String isOpen;// 是否展开, 1 展开, 0不展开
    public String isPraise;// 是否点赞, 1 已点赞, 0未点
    public String objId;
    public String objType;
    /**
     * An int here, while PGCShareModel holds praiseCount as a string.
     */
    public int praiseCount;// 赞的数目
    public String time;// 此条评论的时间戳
}
