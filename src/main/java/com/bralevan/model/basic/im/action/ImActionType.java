/*
 * Maps each IM action id to its request setup. Processors and models pass these id constants
 * around, and build picks a relative URL for an id. The token and chat-message actions are marked
 * as JSON POSTs.
 */
package com.bralevan.model.basic.im.action;

import com.framework.lib.net.BaseRequestBuilder;

public class ImActionType extends BaseRequestBuilder {

    public static final int CONTACT_LIST = id();
    // 获取详情
    public static final int CONTACT_DETAIL = id();
    // 刷新列表
    public static final int CONTACT_REFRESH = id();
    public static final int CONTACT_LIST_DB = id();
    // IM
    // 加载会话term_id从数据库中获取信息
    public static final int LOADING_MESSAGES_DB = id();
    // 发送消息
    public static final int SEND_MESSAGE = id();
    // 提交token
    public static final int SUBMIT_TOKEN = id();
    public static final int GET_TAG = id();

    public ImActionType(int actionId, Object data) {
        super(actionId, data);
    }

    /**
     * Picks the endpoint by comparing actionId against the constants. Ids with no branch here,
     * such as CONTACT_LIST_DB and LOADING_MESSAGES_DB, get no URL; the processors serve them from
     * the local database.
     */
    @Override
    public void build(int actionId, Object data) {
        if (actionId == SUBMIT_TOKEN) {
            this.url("cms-api/user/submitToken")
                    .postJson();
        } else if (actionId == SEND_MESSAGE) {
            this.url("cms-api/message/privateChat")
                    .postJson();
        } else if (actionId == GET_TAG) {
            this.url("bms-api/bms/message/api/getCTags?");
        } else if (actionId == CONTACT_LIST) {
            this.url("uhomecp-app/userInfo/findMailList.json?communityId=");
        } else if (actionId == CONTACT_DETAIL) {
            this.url("uhomecp-app/userInfo/userMailDetail.json?userId=");
        } else if (actionId == CONTACT_REFRESH) {
            this.url("uhomecp-app/userInfo/refreshMailList.json?issueTime=");
        }
    }
}
