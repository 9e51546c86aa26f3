/*
 * Gives a conversation screen three operations. It fetches the message list over the network
 * through MessageProcessor, reads stored messages for a chat id through ChatProcessor's local
 * path, and sends a message through ChatProcessor.
 */
package com.bralevan.model.basic.im.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.im.action.ImActionType;
import com.bralevan.model.basic.im.logic.ChatProcessor;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;

import java.util.Map;

import org.json.JSONObject;

public class TextConversationModelImp extends BaseModel {

    /**
     * 获取消息聊天内容列表
     */
    public void loadMessageList(Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST, params, handler);
    }

    /**
     * 从数据库中读取历史消息
     */
    public void loadLocalMessageList(String chatId, ObjectResultHandler handler) {
        processLocalAction(ChatProcessor.getInstance(), ImActionType.LOADING_MESSAGES_DB, chatId, handler);
    }

    /**
     * 发送消息
     *
     * @param handler    执行结果处理器
     */
    public void sendMessage(JSONObject jsonObject, ObjectResultHandler handler) {
        // The JSON goes out as a string. After a successful send, ChatProcessor parses that same
        // string again to build the MessageInfo it stores.
        processNetAction(ChatProcessor.getInstance(), ImActionType.SEND_MESSAGE, jsonObject.toString(), handler);
    }
}
