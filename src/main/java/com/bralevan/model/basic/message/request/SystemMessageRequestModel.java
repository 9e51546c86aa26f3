/*
 * Loads stored system messages by passing the caller's map and handler to the message processor's
 * local list-by-group-id action, the same one the activity and shopping message models use.
 */
package com.bralevan.model.basic.message.request;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;

import java.util.Map;

public class SystemMessageRequestModel extends BaseModel {
	
	/**
	 * 加载本地系统消息
	 */
	public void loadLocalSystemMessage(Map<String, String> param, ObjectResultHandler handler) {
		processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, param, handler);
	}
}
