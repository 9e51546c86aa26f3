package com.bralevan.model.basic.message.action;

/**
 * 信息分组
 */
public interface MessageGroup {
    /**
     * 点赞
     */
    public static final String MESSAGE_GROUP_LIKE           = "LIKE";
    /**
     * 评论
     */
    public static final String MESSAGE_GROUP_COMMENT        = "COMMENT";
    /**
     * 中奖消息
     */
    public static final String MESSAGE_GROUP_PRIZE          = "PRIZE";
    /**
     * 中奖名单
     */
    public static final String MESSAGE_GROUP_PRIZE_TASK     = "PRIZE_TASK";
    /**
     * 系统消息
     */
    public static final String MESSAGE_GROUP_SYSTEM         = "SYSTEM";
    /**
     * 物业服务号
     */
    public static final String MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER ="fixedGroup";
    /**
     * 广播频道消息
     */
    public static final String MESSAGE_GROUP_RADIO          = "RADIOTAG";
    /**
     * 物业通知
     */
    public static final String SEGI_OPEN_NOTICE_GROUP       = "SEGI_OPEN_NOTICE_GROUP";
    /**
     * 广播点评
     */
    public static final String MESSAGE_GROUP_RADIOREVIEW    = "RADIOREVIEW";
    /**
     * 精选推荐
     */
    public static final String MESSAGE_GROUP_RECOMMENDATION    = "SELECTIONRECOMMENDATIONTAG";

    /**
     * 互动频道
     */
    public static final String MESSAGE_GROUP_ACTIVITY       = "ACTIVITYTAG";

}
