package com.bralevan.model.social.module.ugc.model;

/**
 * A comment on a recommendation, holding the recommendation's title and images.
 */
public class UgcTopicComment {

    public int recommendId;    // 推荐ID
    public int communityId;    // 小区ID
    public long commentTime;    // 评论时间
    public String objTitle;    // 推荐标题
    public int userId;    // 用户id
    public int objId;    // 对象ID
    public String communityName;    // 评论小区名称
    public String commentContent;    // 评论内容
    public int objType;    // 对象类型
    public String image;    // 推荐图片
    public String creator;    // 推荐发布者
    public String recommendImage;    // 推荐主图

}
