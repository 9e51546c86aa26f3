/*
 * Holds one question post: its content and counters, the author's details and level, label and
 * circle names, the last answer, an optional link and ad data.
 */
package com.bralevan.model.common.model;

import com.bralevan.model.basic.advert.model.TxAdListItemInfo;

import java.io.Serializable;

/**
 * 提问实体类
 */
public class QuizDetailInfo implements Serializable {

    /**
     * 最后一次回答的头像
     */
    public String lasterAnswerIcon;
    /**
     * 最后一次回答的内容
     */
    public String lasterAnswerContent;
    /**
     * 圈子名称
     */
    public String communityName;
    /**
     * 标签名称
     */
    public String labelName;
    /**
     * 标签id
     */
    public String labelId;

    /**
     * 提问id
     */
    public int quizId;
    /**
     * 提问类型id
     */
    public int quizTypeId;
    /**
     * 提问内容
     */
    public String quizContent;
    /**
     * 发布时间
     */
    public String createTime;
    /**
     * 浏览量
     */
    public int browseTotal;
    /**
     * 转发量
     */
    public int isBroadCast;
    /**
     * 提问类型
     */
    public String quizTypeDesc;
    /**
     * 提问图片文件id
     */
    public String quizPic;
    /**
     * 回答数量
     */
    public int commentTotal;

    /**
     * 赞数量
     */
    public int praiseTotal;
    /**
     * 是否点赞  1： 点赞  0  ：未点赞
     */
    public int isParise;

    /**
     * Author's level record, whose level, growth and coin values are all strings.
     */
    public UserIntegralLevel userLevel;

    /**
     * Kept as a string here, while PraiseVo holds userId as an int, so comparing the two needs a
     * conversion.
     */
    public String userId;
    /**
     * 是否认证
     */
    public int isAuth;

    public int backgroundColorId;

    public int pgcType;

    public String tel;

    public String sex;

    /**
     * 广告数据
     */
    public TxAdListItemInfo txAdListItemInfo;

    /**
     * Same pair of fields as UgcFilterInfo, where objType is the target type and objId the
     * life-circle post id.
     */
    public String objType;

    public String objId;

    public boolean isMeHelp;//*是否需要在详情页提示：你的帮助对对方很重要
    public String contacts;

    public String joinUserName;//帮助过用户

    public String joinUserIco;//帮助过用户

    public String linkUrl;

    public String linkTitle;
}
