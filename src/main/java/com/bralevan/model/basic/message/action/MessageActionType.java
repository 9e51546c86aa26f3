/*
 * Defines the action ids for message requests, each assigned once from id() when the class loads.
 * build maps only GET_MESSAGE_LIST to a server path. The other ids select the local database
 * handlers in MessageProcessor and need no URL.
 */
package com.bralevan.model.basic.message.action;

import com.framework.lib.net.BaseRequestBuilder;

public class MessageActionType extends BaseRequestBuilder {

    /**
     * 获取消息列表
     */
    public static final int GET_MESSAGE_LIST                    = id();
    /**
     * 获得本地消息列表
     */
    public static final int GET_MESSAGE_DB_LIST                    = id();

    /**
     * 获得本地对应分组的消息列表
     */
    public static final int GET_MESSAGE_DB_LIST_BY_GROUPID = id();
    /**
     * 更新本地对应分组的消息已读状态
     */
    public static final int UPDATE_MESSAGE_STATUS_DB = id();

    /**
     * 获得本地消息未读数
     */
    public static final int GET_UNREAD_MESSAGE_COUNT            = id();
    /**
     * 按业务类型加载本地公告
     */
    public static final int LOADING_NOTICE_DB            = id();
    /**
     * 删除本地对应分组的消息
     */
    public static final int DELETE_SYSTEM_MESSAGE_DB                    = id();

    public MessageActionType(int actionId, Object object) {
        super(actionId, object);

    }

    @Override
    public void build(int actionId, Object object) {
        // Every other action id leaves the URL unset, because those actions are served from the
        // local database instead of the network.
        if(actionId == GET_MESSAGE_LIST){
            url("uhomecp-sso/v1/msg/getMsgV3?");
        }
    }

}
