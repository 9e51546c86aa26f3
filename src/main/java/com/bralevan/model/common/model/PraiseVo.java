package com.bralevan.model.common.model;

/**
 * <p/>点赞人
 */
public class PraiseVo {
    /**
     * 用户id
     */
    public int userId;
    /**
     * 用户昵称
     */
    public String userName;
    /**
     * 用户头像
     */
    public String ico;

}
