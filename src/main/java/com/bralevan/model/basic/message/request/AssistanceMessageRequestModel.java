/*
 * Loads service-assistant data by passing the caller's map and handler to the shared message
 * processor as the local LOADING_NOTICE_DB action, so the result comes from local storage rather
 * than the network.
 */
package com.bralevan.model.basic.message.request;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;

import java.util.Map;

public class AssistanceMessageRequestModel extends BaseModel {
	/**
     * 加载服务助手数据从本地数据库
     */
	public void loadAssistanceMessageFromDb(Map<String, String> param, ObjectResultHandler resultHandler) {
		processLocalAction(MessageProcessor.getInstance(), MessageActionType.LOADING_NOTICE_DB,
        		param, resultHandler);
	}
}
