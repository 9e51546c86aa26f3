package com.bralevan.model.common.model;

/**
 * <p/>
 * 小区业务配置信息
 */
public class CommunityBizConfigInfo {

    /**
     * 是否自助认证
     */
    public String selfApprove;
    /**
     * 是否使用黑名单
     */
    public String useBlackList;
}
