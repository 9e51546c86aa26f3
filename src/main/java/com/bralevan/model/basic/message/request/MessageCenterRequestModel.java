/*
 * Gathers the message-center requests in one model. Menus come from the menu processor and message
 * lists from the message processor, each either over the network or from local storage.
 * Service-number info comes from its own processor over the network. Every method only forwards
 * the caller's map and handler, so results reach the handler through BaseModel.
 */
package com.bralevan.model.basic.message.request;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.home.action.MenuRequestSetting;
import com.bralevan.model.basic.home.logic.MenuProcessor;
import com.bralevan.model.basic.message.action.MessageActionType;
import com.bralevan.model.basic.message.logic.MessageProcessor;
import com.bralevan.model.basic.property.action.ServiceNumberActionType;
import com.bralevan.model.basic.property.logic.ServiceNumberProcessor;

import java.util.Map;

/**
 * 消息中心-model
 */
public class MessageCenterRequestModel extends BaseModel {
	/**
	 * 加载消息菜单-网络
	 */
	public void loadNetMessageMenu(Map<String, String> param, ObjectResultHandler resultHandler) {
		// Network and local menu loads use different action ids, MENU_LIST_NEW here and
		// GET_ACTIVITY_MENU_LOCAL below, so a caller that wants both must call both methods.
		processNetAction(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW
				, param, resultHandler);
	}
	
	/**
	 * 加载消息菜单-本地
	 */
	public void loadLocalMessageMenu(Map<String, String> param, ObjectResultHandler resultHandler) {
		processLocalAction(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL
				, param, resultHandler);
	}
	
	/**
	 * 加载消息中心列表-网络
	 */
	public void loadNetMessageListData(Map<String, String> param, ObjectResultHandler resultHandler) {
		processNetAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST
				, param, resultHandler);
	}
	
	/**
	 * 加载社区服务号信息-网络（ServiceNumberProcessor 存入 ServiceNumberPreferences）
	 */
	public void loadServiceNumberInfo(Map<String, String> param, ObjectResultHandler resultHandler) {
		processNetAction(ServiceNumberProcessor.getInstance(), ServiceNumberActionType.GET_SERVICE_NUMBER_INFO
				, param, resultHandler);
	}

	/**
	 * 加载消息中心列表-本地
	 */
	public void loadLocalMessageListData(Map<String, String> param, ObjectResultHandler resultHandler) {
		processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST
				, param, resultHandler);
	}
}
