/*
 * Turns the JSON bodies of lottery-related HTTP responses into result objects for the caller.
 * processBusiness picks a parser by the request's action id from LotteryRequestSetting: gift page
 * link, draw result code, prize details or share record; any other id leaves the response
 * untouched. Each parser reads the response's raw JSON and stores its entity with setResultData.
 * Three of the four parsers act only when the result code is 0; the draw parser instead takes its
 * code and message from the body itself.
 */
package com.bralevan.model.common.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.LotteryRequestSetting;
import com.bralevan.model.common.model.GiftEntity;
import com.bralevan.model.common.model.RedPacketEntity;
import com.bralevan.model.common.model.ShareRedPacketInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryProcessor extends BaseHttpProcessor{

	public synchronized static LotteryProcessor getInstance() {
		return (LotteryProcessor) getInstance(LotteryProcessor.class);
	}
     
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return LotteryRequestSetting.class;
	}
	
	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		
		if (actionId == LotteryRequestSetting.LOAD_GIFT_URL) {
			parsedGiftData(response);
		}else if(actionId == LotteryRequestSetting.SWEEPSTAKE){
			sweepstake(response);
		}else if(actionId == LotteryRequestSetting.LOTTERY_RESULT){
			openDoorLottery(response);
		}else if(actionId == LotteryRequestSetting.CHECK_SHARE_RECORD){
			parseShareRecord(response);
		}
	}
	
	/**
	 * Builds a share record only from a "data" object on a code-0 response. Absent fields fall
	 * back to empty text or 0, and if "data" is missing no result data is set.
	 */
	private void parseShareRecord(IResponse response){
		ShareRedPacketInfo info = new ShareRedPacketInfo();
		if(response.getResultCode() == 0){
			JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
			JSONObject obj = jsonObject.optJSONObject("data");
			if(obj != null){
				info.tel = obj.optString("tel", "");
				info.userId = obj.optInt("userId", 0);
				info.userIcon = obj.optString("userIcon", "");
				info.award = obj.optString("award", "");
				info.prizeType = obj.optInt("prizeType", 0);
				info.registerCommunity = obj.optInt("registerCommunity", 0);
				info.winFlag = obj.optInt("winFlag", 0);
				info.nickname = obj.optString("nickname");
				response.setResultData(info);
			}
		}
	}
	
	/**
	 * Copies prize fields from "data" into a RedPacketEntity. A missing "price" gives NaN through
	 * optDouble, missing numbers give 0 and missing text gives an empty string.
	 */
	private void openDoorLottery(IResponse response){
		if(response.getResultCode() == 0){
			JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
			JSONObject data = jsonObject.optJSONObject("data");
			if(data != null){
				RedPacketEntity redPacketEntity = new RedPacketEntity();
				redPacketEntity.prizeSid = data.optString("prizeSid");
				redPacketEntity.prizeType = data.optInt("prizeType");
				redPacketEntity.avdFlag = data.optInt("avdFlag");
				redPacketEntity.brandLogo = data.optString("brandLogo");
				redPacketEntity.brandName = data.optString("brandName");
				redPacketEntity.prizeName = data.optString("prizeName");
				redPacketEntity.price = data.optDouble("price");
				redPacketEntity.avdUrl = data.optString("avdUrl");
				redPacketEntity.prizeIcon = data.optString("prizeIcon");
				redPacketEntity.forwardUrl = data.optString("forwardUrl");
				response.setResultData(redPacketEntity);
			}
			
		}
	}
	
	private void parsedGiftData(IResponse response) {
		if(response.getResultCode() == 0){
			JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
			// Without a "data" object the gift entity stays empty, so no page opens.
			JSONObject data = jsonObject.optJSONObject("data");
			GiftEntity obj = new GiftEntity();
			if(data != null){
				obj.forwardType = data.optString("forwardType");
				obj.forwardUrl = data.optString("forwardUrl");
			}
			response.setResultData(obj);
		}
	}
	
	/**
	 * Reads "code" and "message" with the throwing getters, so a body lacking either jumps to the
	 * catch before any result is set, leaving code 4003 and the old description. Otherwise the
	 * body's code and message replace the response's own, and the prize type from "data", if
	 * present, becomes the result data as an Integer.
	 */
	private void sweepstake(IResponse response) {
		try {
			int code = ((JSONObject)response.getNetOriginalData()).getInt("code");
			String message = ((JSONObject)response.getNetOriginalData()).getString("message");
			JSONObject jsonObject = ((JSONObject)response.getNetOriginalData()).optJSONObject("data");
			if(jsonObject != null){
				response.setResultData(jsonObject.optInt("prizeType"));
			}
			response.setResultCode(code);
			response.setResultDesc(message);
		}catch(JSONException jex) {
			response.setResultCode(4003);
		}
	}
	
}
