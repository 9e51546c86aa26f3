/*
 * Parses responses for coupon lists, user integral levels and growth rewards, choosing a parser by
 * action id from IntegralRequestSetting. Dispatch happens before any result code check, and each
 * parse method makes that check itself. Each method reads the JSON envelope and stores a built
 * model through setResultData. It leaves the result unset when the code is non-zero or when the
 * data is missing or empty.
 */
package com.bralevan.model.common.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.IntegralRequestSetting;
import com.bralevan.model.common.model.CouponInfo;
import com.bralevan.model.common.model.GrowthInfo;
import com.bralevan.model.common.model.UserIntegralLevel;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralProcessor extends BaseHttpProcessor {
	
	private static final String TAG = "CouponProcessor";

	private static IntegralProcessor sSingleton;

	public static synchronized IntegralProcessor getInstance() {
		return (IntegralProcessor) getInstance(IntegralProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return IntegralRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		if (actionId == IntegralRequestSetting.GET_COUPON_LIST) {
			parsedCardPackageData(response);
		} else if (actionId == IntegralRequestSetting.GET_USER_INTEGRAL_INFO) {
			parsedUserIntegralList(response);
		} else if (actionId == IntegralRequestSetting.ADD_INTEGRAL_FOR_BUS) {
			parsedGrowth(response);
		}
	}

	/**
	 * Growth reward fields default to 0 or to empty strings when they are absent from data.
	 */
	private void parsedGrowth(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject originalData = (JSONObject) response.getNetOriginalData();
			JSONObject data = originalData.optJSONObject("data");
			if (data != null) {
				GrowthInfo mGrowthInfo = new GrowthInfo();
				mGrowthInfo.alert = data.optString("alert", "");
				mGrowthInfo.growth = data.optInt("growth", 0);
				mGrowthInfo.xcc = data.optInt("xcc", 0);
				mGrowthInfo.remark = data.optString("remark", "");
				mGrowthInfo.isShow = data.optString("isShow", "");
				mGrowthInfo.showName = data.optString("showName", "");
				response.setResultData(mGrowthInfo);
			}
		}
	}

	/**
	 * Levels are keyed by userId, so if two entries share a userId, only the later one is kept.
	 */
	private void parsedUserIntegralList(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject originalData = (JSONObject) response.getNetOriginalData();
			JSONObject data = originalData.optJSONObject("data");
			if (data != null) {
				JSONArray jsonArray = data.optJSONArray("levels");
				// A missing or empty levels array sets no result at all, rather than an empty map.
				if (jsonArray != null && jsonArray.length() > 0) {
					Map<String, UserIntegralLevel> userIntegralLevellist = new HashMap<String, UserIntegralLevel>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						UserIntegralLevel mUserIntegralLevel = new UserIntegralLevel();
						mUserIntegralLevel.level = jsonObject.optString("level");
						mUserIntegralLevel.levelUrl = jsonObject.optString("levelUrl");
						mUserIntegralLevel.userId = jsonObject.optString("userId");
						mUserIntegralLevel.growth = jsonObject.optString("growth");
						mUserIntegralLevel.ordinaryCoin = jsonObject.optString("ordinaryCoin");
						userIntegralLevellist.put(mUserIntegralLevel.userId, mUserIntegralLevel);
					}
					response.setResultData(userIntegralLevellist);
				}
			}
		}
	}

	private void parsedCardPackageData(IResponse response) {

		if (response.getResultCode() == 0) {
			JSONObject data = (JSONObject) response.getNetOriginalData();
			// Coupons come from a top-level data array, not from an object inside data.
			if (data != null && data.has("data")) {
				JSONArray jsonArray = data.optJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {

					List<CouponInfo> couponInfos = new ArrayList<CouponInfo>();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.optJSONObject(i);
						CouponInfo couponInfo = new CouponInfo();
						couponInfo.id = item.optInt("balanceid");
						couponInfo.name = item.optString("title");
						couponInfo.businessName = item.optString("providername");
						couponInfo.businessLogo = item.optString("providericon");
						couponInfo.desc = item.optString("desc");
						couponInfo.balance = item.optInt("balance");
						couponInfo.balanceType = item.optInt("balancetype");
						couponInfo.dateTime = item.optString("exptime");
						// 只保留日期
						couponInfo.dateTime = couponInfo.dateTime.substring(0, Math.min(10, couponInfo.dateTime.length()));
						couponInfo.efftime = item.optString("efftime");
						// 去掉秒钟
						couponInfo.efftime = couponInfo.efftime.substring(0, Math.min(16, couponInfo.efftime.length()));
						couponInfos.add(couponInfo);
					}
					// Set only when at least one coupon was parsed; an empty array leaves the
					// result unset.
					response.setResultData(couponInfos);
				}
			}
		}
	}
}
