/*
 * Parses network responses for house-authentication actions, but only when the result code is 0.
 * processBusiness reads the action id and hands the response to the matching parser, which turns
 * the JSON original data into a list stored as result data. GET_HOUSEUSERLIST yields house
 * members, and FIND_MINE_HOUSE yields the user's houses filtered by authentication state.
 * SUBMIT_FAIL_USERATUH needs no parsing, and other action ids leave the response untouched here.
 */
package com.bralevan.model.basic.numeric.logic;

import android.text.TextUtils;

import com.bralevan.model.basic.numeric.action.NumericActionType;
import com.bralevan.model.basic.numeric.enums.ApproveHouseStatusEnums;
import com.bralevan.model.basic.numeric.model.ApproveHouseInfo;
import com.bralevan.model.basic.numeric.model.HouseMemberInfo;
import com.bralevan.model.basic.numeric.model.ResidentApproveInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小区认证
 */
public class NumericCommunityProcessor extends BaseHttpProcessor {

	public static final String TAG = "NumericCommunityProcessor";

	/**
	 * Returns the instance the base class keeps for this type, cast to this class.
	 */
	public static NumericCommunityProcessor getInstance() {
		return (NumericCommunityProcessor) getInstance(NumericCommunityProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return NumericActionType.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		// The result code is checked before routing, so a failed response is never parsed and gets
		// no list from this processor.
		int resultCode = response.getResultCode();
		if (resultCode == 0) {
			if (actionId == NumericActionType.GET_HOUSEUSERLIST) {
				getHouseUserList(request, response);
			} else if (actionId == NumericActionType.SUBMIT_FAIL_USERATUH) {
				// no result to parse
			} else if (actionId == NumericActionType.FIND_MINE_HOUSE) {
				findMineHouse(request,response);
			}
		}
	}

	private void findMineHouse(IRequest request, IResponse response) {
		JSONObject originalData = (JSONObject) response.getNetOriginalData();
		// optString returns "" for a missing key, so together with has this requires a data entry
		// that is present and non-empty before reading data.houseList.
		if (originalData.has("data") && !TextUtils.isEmpty(originalData.optString("data"))) {
			JSONArray jsonArray = originalData.optJSONObject("data").optJSONArray("houseList");
			List<ApproveHouseInfo> approveHouseList = new ArrayList<ApproveHouseInfo>();
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					ApproveHouseInfo approveHouseInfo = new ApproveHouseInfo();
					approveHouseInfo.relId = json.optString("relId", "");
					approveHouseInfo.houseId = json.optString("houseId", "");
					approveHouseInfo.houseName = json.optString("houseName", "");
					// buildId, unitId and authFlag are parsed as ints with their own fallbacks,
					// while relId, houseId and the other fields stay strings defaulting to "".
					approveHouseInfo.buildId = json.optInt("buildId", 0);
					approveHouseInfo.buildName = json.optString("buildName", "");
					approveHouseInfo.unitId = json.optInt("unitId", 0);
					approveHouseInfo.unitName = json.optString("unitName", "");
					// A missing authFlag becomes -2, which matches no ApproveHouseStatusEnums
					// code, so that house is dropped by the filter below.
					approveHouseInfo.authFlag = json.optInt("authFlag", -2);
					approveHouseInfo.defaultFlag = json.optString("defaultFlag", "");
					approveHouseInfo.userCount = json.optString("userCount", "");
					approveHouseInfo.type = json.optString("type", "");
					approveHouseInfo.roomNo = json.optString("roomNo", "");
					approveHouseInfo.custType = json.optString("custType", "");
					approveHouseInfo.userType = json.optString("userType", "");
					
					// Only houses under review (1), approved (4) or rejected (2) are kept, while
					// not applied (0) and moved out (3) are skipped. For example, flags 0, 1, 3, 4
					// give a list of two houses.
					if (ApproveHouseStatusEnums.APPLYING.value() == approveHouseInfo.authFlag
							|| ApproveHouseStatusEnums.APPLY_SUCCESS.value() == approveHouseInfo.authFlag
							|| ApproveHouseStatusEnums.APPLY_FAIL.value() == approveHouseInfo.authFlag) {
						approveHouseList.add(approveHouseInfo);
					}
				}
			}
			// Once data is present, the filtered list is set even if it is empty.
			response.setResultData(approveHouseList);
		}
	}

	/**
	 * 根据屋id获取业主或者租客列表
	 * 
	 * */
	private void getHouseUserList(IRequest request, IResponse response) {
		JSONObject originalData = (JSONObject) response.getNetOriginalData();
		// Members are read from data.userList; without a data object, nothing is set.
		if (originalData.optJSONObject("data") != null) {
			JSONArray objectArray = originalData.optJSONObject("data").optJSONArray("userList");
			List<HouseMemberInfo> memberList = new ArrayList<HouseMemberInfo>();
			if (objectArray != null && objectArray.length() > 0) {
				for (int i = 0; i < objectArray.length(); i++) {
					JSONObject jsonObject = objectArray.optJSONObject(i);
					HouseMemberInfo houseMemberInfo = new HouseMemberInfo();
					houseMemberInfo.userId = jsonObject.optString("userId","");
					houseMemberInfo.communityId = jsonObject.optString("communityId","");
					houseMemberInfo.nickName = jsonObject.optString("nickName","");
					houseMemberInfo.name = jsonObject.optString("name","");
					houseMemberInfo.userIco = jsonObject.optString("userIco","");
					houseMemberInfo.tel = jsonObject.optString("tel","");
					houseMemberInfo.houseId = jsonObject.optString("houseId","");
					houseMemberInfo.type = jsonObject.optString("type","");
					// A missing houseRelation becomes 0, which is not a HouseRelationEnums code,
					// so toEnum gives null and toTagName gives "".
					houseMemberInfo.houseRelation = jsonObject.optInt("houseRelation",0);
					memberList.add(houseMemberInfo);
				}
			}
			if (memberList.size() > 0) {
				// Unlike findMineHouse, an empty member list leaves the result data unset, so the
				// handler gets no parsed list instead of an empty one.
				response.setResultData(memberList);
			}
		}

	}
	
	/**
	 * 根据userId获取所在的房号列表
	 * */
	private void findHouseByUserId(IRequest request, IResponse response) {
		JSONObject originalData = (JSONObject) response.getNetOriginalData();
		if (originalData.has("data") && !TextUtils.isEmpty(originalData.optString("data"))) {
			JSONArray jsonArray = originalData.optJSONArray("data");
			List<ResidentApproveInfo> residentApproveList = new ArrayList<ResidentApproveInfo>();
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					ResidentApproveInfo residentApproveInfo = new ResidentApproveInfo();
					residentApproveInfo.status = TextUtils.isEmpty(json.optString("status"))?
							"":json.optString("status");
					residentApproveInfo.nickName = TextUtils.isEmpty(json.optString("nickName"))?
							"":json.optString("nickName");
					residentApproveInfo.buildId = TextUtils.isEmpty(json.optString("buildId"))?
							"":json.optString("buildId");
					residentApproveInfo.userId = TextUtils.isEmpty(json.optString("userId"))?
							"":json.optString("userId");
					residentApproveInfo.name = TextUtils.isEmpty(json.optString("name"))?
							"":json.optString("name");
					residentApproveInfo.roomNo = TextUtils.isEmpty(json.optString("roomNo"))?
							"":json.optString("roomNo");
					residentApproveInfo.ico = TextUtils.isEmpty(json.optString("ico"))?
							"":json.optString("ico");
					residentApproveInfo.house_name = TextUtils.isEmpty(json.optString("house_name"))?
							"":json.optString("house_name");
					residentApproveInfo.houseId = TextUtils.isEmpty(json.optString("houseId"))?
							"":json.optString("houseId");
					residentApproveInfo.unitId = TextUtils.isEmpty(json.optString("unitId"))?
							"":json.optString("unitId");
					residentApproveInfo.communityId = TextUtils.isEmpty(json.optString("communityId"))?
							"":json.optString("communityId");
					residentApproveList.add(residentApproveInfo);
				}
			}
			if (residentApproveList.size() > 0) {
				response.setResultData(residentApproveList);
			}
		}

	}
}
