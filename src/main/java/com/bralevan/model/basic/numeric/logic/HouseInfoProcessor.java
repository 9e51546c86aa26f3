/*
 * Parses network responses for the house-selection actions. processBusiness routes by action id to
 * one parser, and each parser runs only when the result code is 0. A parser reads the JSON kept as
 * the response's original data, builds a list of info objects and stores it as result data. The
 * building, unit and room parsers mark as chosen the entry whose id equals the one saved in
 * ApproveAddressSharedPreferences. ADD_HOUSE and GET_HOUSE match no branch, so nothing is parsed
 * for them here.
 */
package com.bralevan.model.basic.numeric.logic;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.numeric.action.HouseAction;
import com.bralevan.model.basic.numeric.model.BuildInfo;
import com.bralevan.model.basic.numeric.model.HouseInfo;
import com.bralevan.model.basic.numeric.model.RoomInfo;
import com.bralevan.model.basic.numeric.model.UnitInfo;
import com.bralevan.model.basic.numeric.utils.ApproveAddressSharedPreferences;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseInfoProcessor extends BaseHttpProcessor {

	private final static String TAG = "HouseInfoProcessor";

	/**
	 * Returns the instance the base class keeps for this type; the cast holds because this class
	 * object is what gets passed in.
	 */
	public static HouseInfoProcessor getInstance() {
		return (HouseInfoProcessor) getInstance(HouseInfoProcessor.class);
	}

	/**
	 * Names HouseAction as this processor's request builder, whose constants processBusiness
	 * compares against.
	 */
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return HouseAction.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();
		if (actionId == HouseAction.BUILD_LIST) {
			getBuildList(response);
		} else if (actionId == HouseAction.UNIT_LIST) {
			getUnitList(response);
		} else if (actionId == HouseAction.ROOM_LIST) {
			getRoomListNew(response);
		} else if (actionId == HouseAction.GET_COMPANY_HOUSE) {
			parsedCompanyHouse(response);
		}
	}
	
	/**
	 * 处理企业房屋信息解析
	 */
	private void parsedCompanyHouse(IResponse response) {
		// Company houses sit two levels deep, under data.data, while the other lists here sit
		// directly under data.
		JSONObject netJsonObject = (JSONObject) response.getNetOriginalData();
		int resultCode = response.getResultCode();
		if (resultCode == 0) {
			// The user's community name is read once and prefixed to every house label.
			UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
			List<HouseInfo> houseList = new ArrayList<HouseInfo>();
			// 有数据返回
			if (netJsonObject != null && netJsonObject.has("data")) {
				JSONObject object = netJsonObject.optJSONObject("data");
				if (object.has("data")) {
					JSONArray objectArray = netJsonObject.optJSONObject("data").optJSONArray("data");
					if (objectArray != null && objectArray.length() > 0) {
						for (int i = 0; i < objectArray.length(); i++) {
							JSONObject jsonObject = objectArray.optJSONObject(i);
							HouseInfo info = new HouseInfo();
							info.houseId = jsonObject.optInt("houseId");
							info.houseName = jsonObject.optString("houseName", "");
							info.unitId = jsonObject.optInt("unitId");
							info.unit = jsonObject.optString("unitName", "");
							info.buildId = jsonObject.optInt("buildId");
							info.buildName = jsonObject.optString("buildName", "");
							// For example, community "Park", building "1", unit "2" and house
							// "301" give "Park12301", with no separators.
							info.houseInfo = String.valueOf(
									userInfo.communityName + info.buildName + info.unit + info.houseName);
							houseList.add(info);
						}
					}
				}
			}
			// Inside the code-0 branch the list is always set, even when the payload holds no
			// houses, so success yields a possibly empty list.
			response.setResultData(houseList);
		}
	}

	private void getUnitList(IResponse response) {
		int resultCode = response.getResultCode();
		if (resultCode == 0) {
			List<UnitInfo> list = new ArrayList<UnitInfo>();
			JSONArray jsonList = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if (jsonList != null) {
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject jsonObject = jsonList.optJSONObject(i);
					UnitInfo unitInfo = new UnitInfo();
					unitInfo.unit = jsonObject.optString("unit");
					unitInfo.unitId = jsonObject.optString("unitId");
					// The saved unit id is read on every pass. optString without a fallback
					// returns "" for a missing key, so the equals call never runs on null.
					String unitId = ApproveAddressSharedPreferences.getInstance().getSubmitUnitId();
					if (unitInfo.unitId.equals(unitId)) {
						unitInfo.isChoose = true;
					}
					list.add(unitInfo);
				}
				// Result data is set only when a data array exists; without one, no list is
				// stored.
				response.setResultData(list);
			}
		}
	}

	private void getRoomListNew(IResponse response) {
		int resultCode = response.getResultCode();
		if (resultCode == 0) {
			List<RoomInfo> list = new ArrayList<RoomInfo>();
			JSONArray jsonList = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			// The null check sits in the loop condition, so a missing array still stores an empty
			// list.
			for (int i = 0; jsonList != null && i < jsonList.length(); i++) {
				RoomInfo info = new RoomInfo();
				JSONObject jsonObject = jsonList.optJSONObject(i);
				info.houseId = jsonObject.optString("houseId");
				info.roomNo = jsonObject.optString("roomNo");
				info.unit = jsonObject.optString("unit");
				String houseId = ApproveAddressSharedPreferences.getInstance().getSubmitHouseId();
				if (info.houseId.equals(houseId)) {
					info.isChoose = true;
				}
				list.add(info);
			}
			response.setResultData(list);
		}
	}

	private void getBuildList(IResponse response) {
		int resultCode = response.getResultCode();
		if (resultCode == 0) {
			JSONArray jsonList = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
			if (jsonList != null) {
				List<BuildInfo> list = new ArrayList<BuildInfo>();
				for (int i = 0; i < jsonList.length(); i++) {
					BuildInfo buildInfo = new BuildInfo();
					JSONObject jsonObject = jsonList.optJSONObject(i);
					buildInfo.buildId = jsonObject.optString("buildId");
					buildInfo.name = jsonObject.optString("name");
					// sortNo and isUnit become 0 when absent, since optInt without a fallback
					// returns 0.
					buildInfo.sortNo = jsonObject.optInt("sortNo");
					buildInfo.isUnit = jsonObject.optInt("isUnit");
					String buildId = ApproveAddressSharedPreferences.getInstance().getSubmitBuildId();
					if (buildInfo.buildId.equals(buildId)) {
						buildInfo.isChoose = true;
					}
					list.add(buildInfo);
				}
				response.setResultData(list);
			}
		}
	}
}
