package com.bralevan.model.social.module.ugc.model;

/**
 * One topic; objType and pgcType follow the codes below.
 */
public class TopicItemInfo {

    public String banner; // 跳转链接
    public String browseCount; // 话题热度  话题热度 （浏览量）
    public String communityId; // 小区id
    public String content; // 发言内容概要
    public String label; // 标签
    public String objId;  // 话题id
    public String objType;  // 1 用户 2 物业动态 3 pgc动态（都是尽情版动态） 4 小区广播 5 产品
    public int pgcType; //  1 指定用户 2 指定小区 3 全局
    public String picture; // 图片地址
    public String tag; // 相关话题
    public String id;
    public String title;

}
