/*
 * Parses praise and collect responses from the BBS request setting. processBusiness acts only on
 * code-0 bodies that have a "data" key, then branches on action id. Add praise or add collect
 * yields the praiseBrowseId as an Integer, and loading the praise list yields a PraiseListVo. Any
 * JSON parse failure sets result code 4003.
 */
package com.bralevan.model.common.logic;

import android.text.TextUtils;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.model.PraiseListVo;
import com.bralevan.model.common.model.PraiseVo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PraiseProcessor extends BaseHttpProcessor {
	private static final String TAG = "PraiseProcessor";
	private static PraiseProcessor sSingleton;
	
	public synchronized static PraiseProcessor getInstance() {
		return (PraiseProcessor) getInstance(PraiseProcessor.class);
	}
	
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return BBSRequstSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		try {
			JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
			if (jsonObject != null && response.getResultCode() == 0 && jsonObject.has("data")) {
				int actionId = request.getActionId();
				if(actionId == BBSRequstSetting.ADD_PRAISE 
						||actionId == BBSRequstSetting.ADD_COLLECT){
					String data = ((JSONObject) response.getNetOriginalData()).optString("data");
					if("null" != data && !TextUtils.isEmpty(data)){
						// The "data" value is taken as text and parsed again as an object, so text
						// that is not a JSON object throws into the catch. praiseBrowseId is set
						// only when that key exists.
						JSONObject obj = new JSONObject(data);
						if(obj.has("praiseBrowseId"))
							response.setResultData(obj.optInt("praiseBrowseId"));
					}
				}else if(actionId == BBSRequstSetting.LOAD_PRAISE_LIST){
					String str = jsonObject.optString("data");
					if("null" != str && !TextUtils.isEmpty(str)){
						PraiseListVo vos = new PraiseListVo();
						List<PraiseVo> praisevos = null;
						JSONArray jsonArray = null;
						JSONObject obj = new JSONObject(str);
						jsonArray = obj.optJSONArray("likeIt");
						// The list is created before the array check, so a missing or empty
						// "likeIt" gives an empty list rather than null.
						praisevos = new ArrayList<PraiseVo>();
						JSONObject json = null;
						PraiseVo vo = null;
						if(jsonArray != null && jsonArray.length() > 0){
							for(int i = 0; i < jsonArray.length(); i++){
								json = jsonArray.optJSONObject(i);
								vo = new PraiseVo();
								vo.userId = json.optInt("id", 0);
								vo.ico = json.optString("icon", "");
								praisevos.add(vo);
								json = null;
								vo = null;
							}
						}
						vos.likeIt = praisevos;
						// likeItCount stays a string, "0" when absent.
						vos.likeItCount = obj.optString("likeItCount", "0");
						response.setResultData(vos);
					}
				}
			}
		} catch (JSONException jex) {
			response.setResultCode(4003);
		}
	}
}
