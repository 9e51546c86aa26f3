/*
 * Turns server replies for owner and user actions into result objects on the response, and keeps
 * the locally stored user profile in step with them. processBusiness reads the request's action id
 * and hands the request and response to one parser per action. Each parser reads the raw JSON from
 * getNetOriginalData and, in most cases only when the result code is 0, sets the response's result
 * data. Many parsers share the UserInfo held by UserInfoPreferences: they fetch it, change some
 * fields, and write it back with saveOrUpdateUserInfo. Address and login handlers also read the
 * string map that was sent as the request data.
 */
package com.bralevan.model.basic.owner.logic;

import android.text.TextUtils;

import com.bralevan.model.base.db.UHomeDBHelper;
import com.bralevan.model.base.preferences.RefreshTimePreferences;
import com.bralevan.model.base.preferences.UHomeCommonPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.base.umeng.UmengUtil;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.model.AddressInfo;
import com.bralevan.model.basic.owner.model.CityInfo;
import com.bralevan.model.basic.owner.model.CityListInfo;
import com.bralevan.model.basic.owner.model.CollectInfo;
import com.bralevan.model.basic.owner.model.CommunityInfo;
import com.bralevan.model.basic.owner.model.HotCityInfo;
import com.bralevan.model.basic.owner.model.HotCityListInfo;
import com.bralevan.model.basic.owner.model.VerifyCodeInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.CommunityBizConfigInfo;
import com.bralevan.model.common.model.UserAuthInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action ids come from UserActionType, and the base class calls processBusiness for each completed
 * request.
 */
public class OwnerProcessor extends BaseHttpProcessor {
	private static final String TAG = "OwnerProcessor";

	/**
	 * Looks up the instance through the base class's getInstance(Class) and casts it to this type.
	 */
	public static OwnerProcessor getInstance() {
		return (OwnerProcessor) getInstance(OwnerProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		// Binds this processor to the action ids declared in UserActionType, which processBusiness
		// switches on.
		return UserActionType.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		int actionId = request.getActionId();

		// Visitor login is tested in its own if, ahead of the else-if chain, and does not check
		// the result code because visitorLogin sets it to 0 itself.
		if (actionId == UserActionType.VISITOR_LOGIN) {
			visitorLogin(request, response);
		}

		if (actionId == UserActionType.LOGIN) {
			// 登录
			if (response.getResultCode() == 0) {
				handleLoginData(request, response);
			}
		} else if (actionId == UserActionType.DEFAULT_ADDRESS) {
			parsedDefaultAddress(request, response);
		} else if (actionId == UserActionType.LOGOFF) {
			parsedLogoffData(response);

		} else if (actionId == UserActionType.SEARCH_COMMUNITY
				|| actionId == UserActionType.GET_COMMUNITY
				|| actionId == UserActionType.SEARCH_COMMUNITY_FOR_PARK) { // 获取社区列表或者搜索社区列表都调用同一方法
			// All three community queries reply with a JSON array under data, so one parser serves
			// them.
			parsedCommunityData(response);

		} else if (actionId == UserActionType.GET_ADDRESS) {
			parsedAddressData(response);

		} else if (actionId == UserActionType.GET_COLLECT) {
			parsedCollectData(response);
		} else if (actionId == UserActionType.GET_OWNER_INFO) {
			parsedOwnerInfoData(response);
		} else if (actionId == UserActionType.DELETE_ADDRESS) {
			parsedDeleteAddress(request, response);

		} else if (actionId == UserActionType.GET_VERIFY_VOICE_CODE) {
		} else if (actionId == UserActionType.ADD_ADDRESS
				|| actionId == UserActionType.UPDATE_ADDRESS) {
			// Add and update share a parser, but only ADD_ADDRESS produces result data there.
			parsedAddAddress(request, response);
			
		} else if (actionId == UserActionType.GET_VERIFY_IMG_CODE) {
			parsedVerifyData(response);

		} else if (actionId == UserActionType.GET_COMMUNITY_BIZ_CONFIG) {
			parsedCommunityBizConfig(response);
		} else if (actionId == UserActionType.GET_USER_INFO_V3) {
			parseLoginData(request, response);
		} else if (actionId == UserActionType.EDIT_OWNER_INFO) {
			// An edit reply is not parsed; it only raises the need-refresh flag.
			saveUpdate();
		} else if (actionId == UserActionType.GET_CITY_LIST) {
			parseCityListData(request, response);
		} else if (actionId == UserActionType.GET_HOT_CITY) {
			parseHotCityData(request, response);
		} else if (actionId == UserActionType.QUERY_AUTH_INFO) {
			parseUserAuthInfo(response);
		} else if (actionId == UserActionType.GET_TEL_BY_JG_TOKEN) {
			parseTelByJgToken(response);
		} else if (actionId == UserActionType.WX_CODE_TO_LOGIN) {
			parseWxOpenId(response);
		}
	}

	private void parseWxOpenId(IResponse response) {
		JSONObject originalData = (JSONObject) response.getNetOriginalData();
		// Result code 31001 is accepted alongside 0. The result data is the openId string, or
		// empty when the key is absent.
		if (response.getResultCode() == 0 || 31001 == response.getResultCode()) {
			// TextUtils.isEmpty on optString rejects a missing or empty data. When data is not a
			// JSON object, optJSONObject returns null and no result is set.
			if (originalData.has("data") && !TextUtils.isEmpty(originalData.optString("data"))) {
				JSONObject jsonObject = originalData.optJSONObject("data");
				if (jsonObject != null) {
					response.setResultData(jsonObject.optString("openId", ""));
				}
			}
		}
	}

	private void parseTelByJgToken(IResponse response) {
		JSONObject originalData = (JSONObject) response.getNetOriginalData();
		// Same shape as parseWxOpenId, but it returns the tel field.
		if (response.getResultCode() == 0 || 31001 == response.getResultCode()) {
			if (originalData.has("data") && !TextUtils.isEmpty(originalData.optString("data"))) {
				JSONObject jsonObject = originalData.optJSONObject("data");
				if (jsonObject != null) {
					response.setResultData(jsonObject.optString("tel", ""));
				}
			}
		}
	}

	/**
	 * 用户认证信息
	 */
	private void parseUserAuthInfo(IResponse response) {
		// Runs only on result code 0 with a non-empty data. The stored user then always gets a
		// UserAuthInfo, even one left at its defaults when data is not an object.
		JSONObject originalData = (JSONObject) response.getNetOriginalData();
		if (response.getResultCode() == 0) {
			if (originalData.has("data") && !TextUtils.isEmpty(originalData.optString("data"))) {
				UserInfoPreferences prefern = UserInfoPreferences.getInstance();
				UserInfo userInfo = prefern.getUserInfo();
				UserAuthInfo authInfo = new UserAuthInfo();
				JSONObject dataJson = originalData.optJSONObject("data");
				if (dataJson != null) {
					if (dataJson.has("menuAuth")) {
						JSONArray json = dataJson.optJSONArray("menuAuth");
						if(json != null && json.length() > 0) {
							// A set collapses duplicate menu codes. For example, ["a","b","a"]
							// gives {a, b}, and menuAuthCode ends up referring to that set.
							Set<String> set = new HashSet<>();
							for (int i = 0; i < json.length(); i++) {
								set.add(json.optString(i));
							    authInfo.menuAuthCode = set;
							}
						}
					}

					// The auth info becomes result data only when a userInfo key is present. It is
					// saved to preferences in either case.
					if (dataJson.has("userInfo")) {
						JSONObject userJson = dataJson.optJSONObject("userInfo");
						if (userJson != null) {
							authInfo.communityId = userJson.optInt("communityId", 0);
							authInfo.enterpriseId = userJson.optInt("enterpriseId", 0);
							authInfo.enterpriseName = userJson.optString("enterpriseName", "");
							authInfo.enterpriseUserId = userJson.optInt("enterpriseUserId", 0);
							authInfo.isAdmin = userJson.optInt("isAdmin", 0);
							authInfo.organId = userJson.optInt("organId", 0);
							authInfo.propId = userJson.optInt("propId", 0);
							authInfo.status = userJson.optInt("status", 0);
							// Any field in userInfo counts as a submitted approval. For example,
							// {"status":1} gives true, while {} or a non-object value gives false.
							if (userJson.length() > 0) {
								authInfo.isSubmitApprove = true;
							} else {
								authInfo.isSubmitApprove = false;
							}
						} else {
							authInfo.isSubmitApprove = false;
						}
						response.setResultData(authInfo);
					}
				}
				userInfo.userAuthInfo = authInfo;
				prefern.saveOrUpdateUserInfo(userInfo);
			}
		}
	}
	
	private void handleLoginData(IRequest request, IResponse response) {
		// Saving the account and password comes first, so they are stored even when the reply
		// carries no userId.
		saveUserPsw(request);
		JSONObject originalData = (JSONObject) response.getNetOriginalData();
		if (originalData.has("data")) {
			JSONObject dataJson =  originalData.optJSONObject("data");
			if (dataJson.has("userId")) {
				saveUmengProfileSignIn(dataJson.optString("userId", "")); // 统计用户ID到友盟后台
				// The result data is the userId string, the same value reported to the analytics
				// profile.
				response.setResultData(dataJson.optString("userId", ""));
			}
		}
	}

	/**
	 * 统计用户ID到友盟后台
	 * @param userId	用户ID
	 */
	private void saveUmengProfileSignIn(String userId) {
		// Sends the sign-in to Umeng under the fixed label shown, with the user id as the profile
		// id.
		UmengUtil.onProfileSignIn("cflife", userId);
	}

	private void visitorLogin(IRequest request, IResponse response) {
		// Forces success so callers treat the visitor login as done.
		response.setResultCode(0);
		
		UserInfoPreferences prefern = UserInfoPreferences.getInstance();
		// Clearing before getUserInfo means no field from the previous account survives into the
		// visitor profile.
		prefern.clear();
		UserInfo userInfo = prefern.getUserInfo();
		// The visitor is stored with userId "-1" and userType -1.
		userInfo.userId = "-1";
		userInfo.userType = -1;
		prefern.saveOrUpdateUserInfo(userInfo);
	}

	private void parseHotCityData(IRequest request, IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject originalData = (JSONObject) response.getNetOriginalData();
			if (originalData.has("data") && !TextUtils.isEmpty(originalData.optString("data"))) {
				HotCityListInfo hotCityList = new HotCityListInfo();
				JSONObject jsonObject = originalData.optJSONObject("data");
				// The result data is set only when data contains communityList. An empty or null
				// array still yields a HotCityListInfo with communityList left unset.
				if (jsonObject != null && jsonObject.has("communityList")) {
					ArrayList<HotCityInfo> list = new ArrayList<>();
					JSONArray jsonArray = jsonObject.optJSONArray("communityList");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.optJSONObject(i);
							HotCityInfo hotCity = new HotCityInfo();
							// A missing communityId reads as 0 and a missing name as an empty
							// string.
							hotCity.communityId = obj.optInt("communityId");
							hotCity.communityName = obj.optString("communityName");
							list.add(hotCity);
						}
						hotCityList.communityList = list;
					}
					response.setResultData(hotCityList);
				}
			}
		}
	}

	private void parseCityListData(IRequest request, IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject originalData = (JSONObject) response.getNetOriginalData();
			if (originalData.has("data") && !TextUtils.isEmpty(originalData.optString("data"))) {
				CityListInfo cityListInfo = new CityListInfo();
				JSONObject jsonObject = originalData.optJSONObject("data");
				// Unlike the hot-city parser, any data object yields a result, even one without
				// cityList.
				if (jsonObject != null) {
					if (jsonObject.has("cityList")) {
						ArrayList<CityInfo> list = new ArrayList<>();
						JSONArray jsonArray = jsonObject.optJSONArray("cityList");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.optJSONObject(i);
								CityInfo cityInfo = new CityInfo();
								cityInfo.regionId = obj.optInt("regionId", 0);
								// A missing level defaults to 1, while the other numeric fields
								// default to 0.
								cityInfo.level = obj.optInt("level", 1);
								cityInfo.name = obj.optString("name", "");
								cityInfo.pySname = obj.optString("pySname", "");
								cityInfo.code = obj.optString("code", "");
								cityInfo.status = obj.optInt("status", 0);
								list.add(cityInfo);
							}
							cityListInfo.cityList = list;
						}
					}
					response.setResultData(cityListInfo);
				}
			}
		}
	}

	private void saveUpdate(){
		// No response data is parsed; only the need-refresh flag in the common preferences is set.
		UHomeCommonPreferences.getInstance().setIsNeedRefreshUserInfo(true);
	}

	/**
	 * 社区业务配置信息
	 */
	private void parsedCommunityBizConfig(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject originalData = (JSONObject) response.getNetOriginalData();
			if (originalData.has("data") && !TextUtils.isEmpty(originalData.optString("data"))) {
				JSONObject dataJson = originalData.optJSONObject("data");

				CommunityBizConfigInfo info = new CommunityBizConfigInfo();

				// optString gives an empty string for a missing flag, and these values are kept as
				// strings.
				info.useBlackList = dataJson.optString("useBlackList");
				info.selfApprove = dataJson.optString("selfApprove");

				UserInfoPreferences prefern = UserInfoPreferences.getInstance();
				// The config is both stored in preferences and returned as the result.
				prefern.setCommunityBizConfig(info);

				response.setResultData(info);
			}
		}
	}

	private void parsedDeleteAddress(IRequest request, IResponse response) {
		if (response.getResultCode() == 0) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) request
					.getRequestData();
			
			UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
			// The request map must hold "id" as a decimal string, because Integer.valueOf throws
			// on null or non-numeric text.
			int id = Integer.valueOf(map.get("id"));
			
			// The stored default address is cleared only when the deleted one was the default.
			// Deleting any other address leaves the profile untouched.
			if (id == userInfo.addressId) {
				userInfo.addressId = 0;
				userInfo.addressInfo = "";
				UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
			}
			
			// The result data is the deleted id, boxed as an Integer.
			response.setResultData(id);
		}
	}

	private void parsedDefaultAddress(IRequest request, IResponse response) {
		if (response == null){
			return;
		}

		if (response.getResultCode() == 0) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) request
					.getRequestData();
			
			UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
			// The new default is copied from the request map, not from the reply. An absent
			// addressInfo key stores null.
			userInfo.addressId = Integer.valueOf(map.get("id"));
			userInfo.addressInfo = map.get("addressInfo");
			UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
		}
	}

	private void parsedOwnerInfoData(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject objData = (JSONObject) response.getNetOriginalData();
			JSONObject jsonObject = objData.optJSONObject("data");
			
			UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
			// Every listed field is overwritten. Keys missing from data become an empty string or
			// 0, except submitAuthFlag, which defaults to "0".
			userInfo.ico = jsonObject.optString("icon");
			userInfo.nickName = jsonObject.optString("nickName");
			userInfo.accountName = jsonObject.optString("tel");
			userInfo.desc = jsonObject.optString("userDesc");
			userInfo.userType = jsonObject.optInt("userType");
			userInfo.messageCount = jsonObject.optInt("messageCount");
			userInfo.cardCount = jsonObject.optInt("cardCount");
			userInfo.orderCount = jsonObject.optInt("orderCount");
			userInfo.addressId = jsonObject.optInt("addressId");
			userInfo.addressInfo = jsonObject.optString("address");
			userInfo.levelUrl = jsonObject.optString("levelUrl");
			userInfo.level = jsonObject.optString("level");
			userInfo.growth = jsonObject.optString("growth");
			userInfo.submitAuthFlag = jsonObject.optString("submitAuthFlag", "0");
			UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
			

			if (jsonObject.has("houseList")) {
				JSONArray jsonArray = jsonObject.optJSONArray("houseList");
				// The house list is stored as raw JSON text, separate from UserInfo.
				UserInfoPreferences.getInstance().setOwnerHouseList(
						jsonArray.toString());
			}
			
			// The result is the same UserInfo instance that was just saved.
			response.setResultData(userInfo);
		}
	}

	private void parsedCollectData(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject objData = (JSONObject) response.getNetOriginalData();
			JSONObject jsonObject = objData.optJSONObject("data");
			if (jsonObject != null){
				// When collectList is absent or empty, the result data is left unset rather than
				// set to an empty list.
				if (!jsonObject.has("collectList")){
					return;
				}
				
				JSONArray array = jsonObject.optJSONArray("collectList");
				if (array != null && array.length() > 0){
					
					ArrayList<CollectInfo> dataList = new ArrayList<CollectInfo>();
					JSONObject jsonObjTemp = null;
					for (int i=0; i<array.length(); i++){
						CollectInfo item = new CollectInfo();
						jsonObjTemp = array.optJSONObject(i);
						item.id = jsonObjTemp.optInt("collectId");
						item.title = jsonObjTemp.optString("collectName");
						item.iconUrl = jsonObjTemp.optString("collectUrl");
						dataList.add(item);
					}
					
					response.setResultData(dataList);
				}
			}
		}
	}

	private void parsedLogoffData(IResponse response) {
		
		// Logoff runs whatever the result code is. It clears the refresh times and signs the
		// analytics profile out, but leaves UserInfoPreferences as it is.
		RefreshTimePreferences.getInstance().clean();// 清空刷新时间
		
		UmengUtil.onProfileSignOff();  // 注销Profile
		
	}

	private void parsedCommunityData(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject objData = (JSONObject) response.getNetOriginalData();
			// Here data is read as an array. On success the result is always a list, possibly
			// empty.
			JSONArray array = objData.optJSONArray("data");
			ArrayList<CommunityInfo> dataList = new ArrayList<CommunityInfo>();
			if (array != null && array.length() > 0) {
				JSONObject jsonObject = null;
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.optJSONObject(i);
					CommunityInfo item = new CommunityInfo();
					item.id = jsonObject.optInt("communityId");
					item.name = jsonObject.optString("communityName");
					item.city = jsonObject.optString("cityName");

					// 过滤名称含“营销中心”的社区
					if (!item.name.contains("营销中心")) {
						dataList.add(item);
					}
				}
			}

			response.setResultData(dataList);
		}
	}

	private void parsedAddressData(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject objData = (JSONObject) response.getNetOriginalData();
			JSONArray array = objData.optJSONArray("data");
			// An empty or missing array leaves the result data unset.
			if (array != null && array.length() > 0) {
				ArrayList<AddressInfo> dataList = new ArrayList<AddressInfo>();
				JSONObject jsonObject = null;
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.optJSONObject(i);
					AddressInfo item = new AddressInfo();
					item.id = jsonObject.optInt("id");
					item.addressInfo = jsonObject.optString("userAddress");
					item.isDefault = jsonObject.optInt("defaultType");
					item.consignee = jsonObject.optString("contactName");
					item.consigneePhone = jsonObject.optString("contactPhone");
					dataList.add(item);
					
					// Each entry with defaultType 1 overwrites the stored default. If several are
					// marked, the last one in the array wins.
					if (item.isDefault == 1){
						UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
						userInfo.addressId = item.id;
						userInfo.addressInfo = item.addressInfo;
						UserInfoPreferences.getInstance().saveOrUpdateUserInfo(userInfo);
					}
				}
				
				response.setResultData(dataList);
			}
		}
	}

	private void parsedAddAddress(IRequest request, IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject objData = (JSONObject) response.getNetOriginalData();
			JSONObject jsonObject = objData.optJSONObject("data");
			if (jsonObject != null){
				
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) request
						.getRequestData();
				
				// Update replies fall through without result data or profile changes.
				if (request.getActionId() == UserActionType.ADD_ADDRESS) {
					// The default of -1 stands for a missing id. In that case neither a result nor
					// a profile change is made.
					int addressId = jsonObject.optInt("id", -1);
					if (-1 != addressId) {
						response.setResultData(addressId);
					
						// The request flag is compared as the string "1". When it is set, the new
						// id and the request's addressInfo become the stored default.
						if ("1".equals(map.get("isDefault"))){
							UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
							userInfo.addressId = addressId;
							userInfo.addressInfo = map.get("addressInfo");
							
							UserInfoPreferences.getInstance().saveOrUpdateUserInfo(
									userInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取用户最新信息v3
     */
	private void parseLoginData(IRequest request, IResponse response){
		// Rebuilds the stored profile from the v3 user-info reply. Each missing key becomes an
		// empty string or 0.
		if (response.getResultCode() == 0) {
			UserInfoPreferences prefern = UserInfoPreferences.getInstance();
			
			UserInfo userInfo = prefern.getUserInfo();
			String lastLoginName = userInfo.accountName;
			
			JSONObject originalData = (JSONObject) response.getNetOriginalData();
			JSONObject dataJson = originalData.optJSONObject("data");
			if (dataJson != null){
				userInfo.userId = dataJson.optString("userId");
				userInfo.accountName = dataJson.optString("tel");
				userInfo.desc = dataJson.optString("desc");
				userInfo.isDoor = dataJson.optString("isDoor");
				userInfo.nickName = dataJson.optString("nickname");
				userInfo.communityId = dataJson.optString("jobCommunity");
				userInfo.communityName = dataJson.optString("communityName");
				userInfo.token = dataJson.optString("accessToken");
				userInfo.userType = dataJson.optInt("type");
				userInfo.ico = dataJson.optString("ico");
				userInfo.sign = dataJson.optString("sign");
				userInfo.level = dataJson.optString("level");
				userInfo.growth = dataJson.optString("growth");
				userInfo.levelUrl = dataJson.optString("levelUrl");
				userInfo.authType = dataJson.optInt("authType");
				
				userInfo.addressId = dataJson.optInt("addressId");
				userInfo.addressInfo = dataJson.optString("defaultAddress");
				
				userInfo.houseId = dataJson.optInt("houseId");
				userInfo.houseName = dataJson.optString("houseName");
				
				userInfo.regionId = dataJson.optString("regionId");
				userInfo.region = dataJson.optString("region");
				userInfo.cityId = dataJson.optString("cityId");
				userInfo.cityName = dataJson.optString("city");
				userInfo.provinceId = dataJson.optString("provinceId");
				userInfo.provinceName = dataJson.optString("province");
				
				userInfo.communityTel = dataJson.optString("communityTel");
				userInfo.custId = dataJson.optString("custId");
				// Maps the community express flag in reverse: "OK" gives 0, and anything else,
				// including a missing key, gives 1.
				userInfo.isHasExpress = dataJson.optString("isCommunitySignExpress").equals("OK")?0:1;
				userInfo.sendExpressServiceTel = dataJson.optString("sendExpressServiceTel");
				
				userInfo.submitAuthFlag = dataJson.optString("submitAuthFlag", "0");
				
				
				userInfo.sex = dataJson.optString("sex");
				userInfo.professionId = dataJson.optString("job");
				userInfo.professionName = dataJson.optString("jobName");
				userInfo.profileFinishFlag = dataJson.optString("profileFinishFlag");
				
				
				// The profile is kept both as the updated UserInfo and as the full raw data JSON.
				prefern.saveOrUpdateUserInfo(userInfo);
				prefern.setUserInfoJson(dataJson.toString());
				
				if (dataJson.has("houseList")) {
					JSONArray jsonArray = dataJson.optJSONArray("houseList");
					UserInfoPreferences.getInstance().setOwnerHouseList(
							jsonArray.toString());
				}
				UHomeDBHelper.getNewInstance();
				
				// Refresh times are cleared after a new profile is stored.
				RefreshTimePreferences.getInstance().clean();// 清空刷新时间
			}
			
			if (userInfo != null){
				// When data is missing, the result is the unchanged UserInfo that was read from
				// preferences.
				response.setResultData(userInfo);
			}
		}
	}
	
	/**
	 * 功能：获取用户信息
	 */
	public UserInfo getCurrentUser(){
		// Reads straight from UserInfoPreferences, so it reflects whatever the parsers above last
		// saved.
		return UserInfoPreferences.getInstance().getUserInfo();
	}
	
	private void parsedVerifyData(IResponse response) {
		if (response.getResultCode() == 0){
			JSONObject originalData = (JSONObject) response.getNetOriginalData();
			JSONObject jsonObject = originalData.optJSONObject("data");
			if (jsonObject != null){
				VerifyCodeInfo info = new VerifyCodeInfo();
				// Missing fields become empty strings, so a VerifyCodeInfo is returned whenever
				// data is an object.
				info.imgCode = jsonObject.optString("imgCode", "");
				info.randomToken = jsonObject.optString("randomToken", "");

				response.setResultData(info);
			}
		}
	}

	/**
	 * 功能：保存密码到本地
	 */
	private void saveUserPsw(IRequest request){
		try {
			UserInfoPreferences prefern = UserInfoPreferences.getInstance();
			UserInfo userInfo = prefern.getUserInfo();
			// The request data is expected to be a string map holding loginType and tel.
			Map<String, String> map = (Map<String, String>) request.getRequestData();
			String loginType = map.get("loginType");
			// With loginType "2" and a tel that differs from the stored account, the password is
			// cleared. For example, stored account A with tel B gives "". Otherwise the password
			// comes from the common preferences.
			if ( !TextUtils.isEmpty(loginType) && "2".equals(loginType) && 
					!userInfo.accountName.equals(map.get("tel"))){
				userInfo.password = "";
			}else{
				userInfo.password = UHomeCommonPreferences.getInstance().getLoginPassword();
			}
			
			// The account name is always replaced by the request's tel. It becomes null when tel
			// is absent.
			userInfo.accountName = map.get("tel");
			prefern.saveOrUpdateUserInfo(userInfo);
		} catch (Exception e){
		}
		
	}
	
}
