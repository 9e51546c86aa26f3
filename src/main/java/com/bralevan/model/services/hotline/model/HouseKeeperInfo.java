package com.bralevan.model.services.hotline.model;

/**
 * 管家信息
 */
public class HouseKeeperInfo {
    /**
     * Missing keys parse as 0 for numbers and "" for strings.
     */
    public long userId; //用户 ID,
    public String userName; //用户名
    public String nickName; //用户昵称
    public int sex;
    public String tel;
    public String qq;
    public String email;
    public String icoPath; //用户头像
}
