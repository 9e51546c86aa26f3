/*
 * Parses the server's version-check response into a VersionInfo, saves it to
 * UHomeCommonPreferences and returns it as result data. It does not look at the action id, so
 * every response with code 0 and a "data" key is read this way.
 */
package com.bralevan.model.common.logic;

import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.basic.owner.model.VersionInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionProcessor extends BaseHttpProcessor{
	private static final String TAG = "VersionProcessor";
	private static VersionProcessor sSingleton;
	
	public synchronized static VersionProcessor getInstance() {
		return (VersionProcessor) getInstance(VersionProcessor.class);
	}
	
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return CommonRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		try {
			JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
			if (jsonObject != null && response.getResultCode() == 0 && jsonObject.has("data")) {
				// The "data" value is read as text and parsed again; text that is not a JSON
				// object throws and ends in result code 4003 with nothing saved.
				JSONObject obj = new JSONObject(jsonObject.getString("data"));
				VersionInfo versionInfo = new VersionInfo();
				versionInfo.versionId = obj.optInt("versionId");
				versionInfo.versionName = obj.optString("versionName");
				versionInfo.url = obj.optString("url");
				versionInfo.message = obj.optString("message");
				versionInfo.must = obj.optInt("must");
				versionInfo.clientType = obj.optInt("clientType");
				// updateType defaults to 1 when absent, while the other numbers default to 0.
				versionInfo.updateType = obj.optInt("updateType", 1);
				versionInfo.updateNewsUrl = obj.optString("updateNewsUrl");
				
				// 检查服务器的版本时，保存
				UHomeCommonPreferences.getInstance().setVersionInfo(versionInfo);
				
				response.setResultData(versionInfo);
			}
		} catch (JSONException jex) {
			response.setResultCode(4003);
		}
	}
}
