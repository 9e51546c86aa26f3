/*
 * Backs the praise-and-comment message screen with two requests. Stored messages are read locally
 * from the message processor by group id. Details of the users linked to those messages are
 * fetched over the network through the message-user-info processor.
 */
package com.bralevan.model.basic.message.request;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.MessageUserInfoProcessor;

import java.util.Map;

/**
 * 点赞与评论
 */
public class PraiseAndCommentMessageRequestModel extends BaseModel {
	/**
	 * 加载本地点赞与评论
	 */
	public void loadLocalPraiseAndCommentMessageFromDb(Map<String, String> param, ObjectResultHandler handler) {
		processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, param, handler);
	}
	
	/**
	 * 获取消息相关人员信息
	 */
	public void loadMessageUserInfo(Map<String, String> param, ObjectResultHandler handler) {
		processNetAction(MessageUserInfoProcessor.getInstance(), CommonRequestSetting.MESSAGE_USER_INFO,
				param, handler);
	}
}
