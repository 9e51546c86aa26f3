/*
 * Parses a user-info response for CommonRequestSetting.MESSAGE_USER_INFO into a map of
 * MessageUserInfo, keyed by each key of the JSON "data" object; other action ids are ignored.
 */
package com.bralevan.model.common.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.model.MessageUserInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class MessageUserInfoProcessor extends BaseHttpProcessor {
	private static final String TAG = "OwnerProcessor";

	public synchronized static MessageUserInfoProcessor getInstance() {
		return (MessageUserInfoProcessor) getInstance(MessageUserInfoProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {

		return CommonRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		if (actionId == CommonRequestSetting.MESSAGE_USER_INFO) { // 用户信息
			parsedMessageUserInfo(response);
		}
	}

	/**
	 * 解析消息用户信息，按用户键存入映射
	 */
	private void parsedMessageUserInfo(IResponse response) {
		// Result data is set only for code 0 with a non-null body holding a "data" object. An
		// empty "data" object still yields an empty map.
		if (response.getResultCode() == 0) {
			JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
			if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
				JSONObject obj = jsonObject.optJSONObject("data");
				HashMap<String, MessageUserInfo> uinfomap = new HashMap<String, MessageUserInfo>();
				Iterator iter = obj.keys();
				while(iter.hasNext()){
					String key = (String)iter.next();
					// Entries that MessageUserInfo.formJson turns into null are dropped, and the
					// containsKey check keeps the first value stored for a key.
					MessageUserInfo uinfo = MessageUserInfo.formJson(key, obj.optJSONObject(key));
					if(uinfo != null){						
						if(!uinfomap.containsKey(key)){
							uinfomap.put(key, uinfo);
						}
					}
				}
				response.setResultData(uinfomap);
			}
		}
	}
}
