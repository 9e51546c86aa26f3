/*
 * Serves the activity-message screen: its one method hands the caller's parameter map and result
 * handler to the shared message processor as a local action that lists stored messages by group
 * id.
 */
package com.bralevan.model.basic.message.request;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;

import java.util.Map;

/**
 * 活动消息
 */
public class ActMessageManageRequestModel extends BaseModel {
	/**
	 * 加载本地活动消息
	 */
	public void loadLocalActMessageFromDb(Map<String, String> param, ObjectResultHandler handler) {
		processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, param, handler);
	}
}
