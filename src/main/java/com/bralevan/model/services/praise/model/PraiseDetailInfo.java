/*
 * Serializable holder for one quiz item. PariseProcessor fills only part of it; fields such as
 * contacts, tel, labelId, labelName, sex, pgcType, isBroadCast, isMeHelp, backgroundColorId,
 * userLevel and txAdListItemInfo are not set by the parser and keep their defaults.
 */
package com.bralevan.model.services.praise.model;

import com.bralevan.model.basic.advert.model.TxAdListItemInfo;
import com.bralevan.model.common.model.UserIntegralLevel;

import java.io.Serializable;

/**
 * <p/>
 * 话题实体类
 */
public class PraiseDetailInfo implements Serializable {
    public int quizId;
    /**
     * The only field with a non-default start value; the parser never sets it, so parsed items
     * keep 2.
     */
    public int topicContentSize = 2;
    public int browseTotal;
    public int praiseTotal;
    public int commentTotal;
    public String linkTitle;
    public String linkUrl;
    public String quizContent;
    public String lasterAnswerContent;
    public String lasterAnswerIcon;
    public String quizTypeDesc;
    public int quizTypeId;
    public String contacts;
    public String tel;
    public String labelId;
    public String labelName;
    public int isParise;
    public String createTime;
    public String joinUserIco;
    public String joinUserName;
    public String sex;
    public String quizPic;
    public String objId;
    public String objType;
    public String communityName;
    public int isAuth;
    public int pgcType;
    public TxAdListItemInfo txAdListItemInfo;
    public String userId;
    public int isBroadCast;
    public boolean isMeHelp;//自己对于这条帮助是否回复过的标记
    public int backgroundColorId;
    public UserIntegralLevel userLevel;

}
