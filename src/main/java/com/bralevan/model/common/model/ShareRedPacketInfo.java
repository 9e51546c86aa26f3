package com.bralevan.model.common.model;

import java.io.Serializable;

/**
 * 分享红包返回数据
 */
public class ShareRedPacketInfo implements Serializable{

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 用户id
     */
    public int userId;

    /**
     * 手机号
     */
    public String tel;

    /**
     * 是否中奖  0： 否   1： 是
     */
    public int winFlag;

    /**
     * 	奖项
     */
    public String award;

    /**
     * 	用户头像
     */
    public String userIcon;

    /**
     * 	1:社保卡  2：保单
     */
    public int prizeType;

    /**
     * 	1:已注册 0未注册
     */
    public int registerCommunity;

}
