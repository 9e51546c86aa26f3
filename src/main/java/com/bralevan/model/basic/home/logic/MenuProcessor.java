/*
 * Turns menu replies from the network into database rows, cached JSON and grouped display models,
 * and serves the cached data back on request. processBusiness routes each request by action id,
 * and a second dispatcher handles the Sany ids. The network handlers getNewMenuList,
 * getTabNewMenuList and getPageNewMenuList first delete the database rows under one parent
 * settings id. They then insert the parsed items, each with a comma-joined menuTreeIds path, and
 * write the raw JSON to MenuPreferences or SanyMenuPreferences. The local handlers read the
 * preference stores instead of the network and set result code 0 or -1, while the network handlers
 * act only when the response code is already 0. Several methods share one grouping pass that
 * buckets items by disGroup and widgetType and sorts them by the numeric strings rn and disGroup.
 */
package com.bralevan.model.basic.home.logic;

import android.text.TextUtils;

import com.bralevan.model.base.notice.provider.MenuDbAdapter;
import com.bralevan.model.basic.home.logic.CommonMenuPreferences;
import com.bralevan.model.basic.home.logic.CommonMenuPreferencesSany140;
import com.bralevan.model.base.preferences.MenuPreferences;
import com.bralevan.model.base.preferences.SanyMenuPreferences;
import com.bralevan.model.basic.home.action.MenuRequestSetting;
import com.bralevan.model.basic.home.action.SanyMenuRequestSetting;
import com.bralevan.model.basic.home.model.BottomNavigationInfo;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.basic.home.model.Page;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.utils.MenuSortAndRemoveUtils;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络业务处理器，负责根据网络数据进行逻辑处理。
 */
public class MenuProcessor extends BaseHttpProcessor {
	/** 是常用菜单 */
	private final static int IS_DEFAULT_COMMON_MENU = 1;
	/** 非常用菜单 */
	private final static int NOT_DEFAULT_COMMON_MENU = 2;
	
	/**
	 * Looks up the instance through the base getInstance, keyed by this class, and casts it back
	 * to MenuProcessor.
	 */
	public static MenuProcessor getInstance() {
		return (MenuProcessor) getInstance(MenuProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return MenuRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// The branches test the same action id in turn and the first match wins, so the
		// MenuRequestSetting ids are checked before the Sany ids. The two-argument helpers here
		// read CommonMenuPreferences, while the Sany branch reaches one-argument overloads that
		// read CommonMenuPreferencesSany140.
		if (request.getActionId() == MenuRequestSetting.GET_BASE_MENU_LOCAL) {
			//获取一级菜单
			getMenuSidFromSPF(request, response);
		}else if(request.getActionId() == MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL){
			//点击一级菜单获取二级菜单内容
			getActivtiyMenuByMenuSid(request, response);
		}else if (request.getActionId() == MenuRequestSetting.MENU_LIST_NEW) {
			//请求二级三级菜单
			getNewMenuList(request, response);
		}else if(request.getActionId() == MenuRequestSetting.GET_COMMON_MENU){
			//获取更多里面的常用服务 网络
			processMoreCommonMenuData(response);
		}else if(request.getActionId() == MenuRequestSetting.GET_MORE_MENU_LOCAL_SP){
			//获取更多里面的所有服务 SPF
			getLocalMoreCommonMenuListBySPF(request, response);
		}else if(request.getActionId() == MenuRequestSetting.GET_COMMON_MENU_LOCAL_SP){
			//获取常用服务：获取常用服务列表数据 本地
			getCommonMenuDataFromSp(request, response);
		}
		else if (request.getActionId() == SanyMenuRequestSetting.MAIN_TAB
				|| request.getActionId() == SanyMenuRequestSetting.MAIN_TAB_LOCAL
				|| request.getActionId() == SanyMenuRequestSetting.PAGE
				|| request.getActionId() == SanyMenuRequestSetting.PAGE_LOCAL
				|| request.getActionId() == SanyMenuRequestSetting.GET_MORE_MENU_LOCAL_SP
				|| request.getActionId() == SanyMenuRequestSetting.GET_COMMON_MENU_LOCAL_SP) {
			// The six Sany ids go to a second dispatcher. An id that matches no branch in either
			// dispatcher leaves the response untouched.
			sanyProcessBusiness(request, response);
		}
	}
	
	private void sanyProcessBusiness(IRequest request, IResponse response) {		
		// MAIN_TAB and PAGE store network replies; the LOCAL and SP ids read stored data back with
		// no network call.
		if (request.getActionId() == SanyMenuRequestSetting.MAIN_TAB) {
			//请求Tab菜单
			getTabNewMenuList(request, response);
		}else if(request.getActionId() == SanyMenuRequestSetting.MAIN_TAB_LOCAL){
			//获取Tab菜单
			getTabMenuFromSPF(request, response);
		}
		else if (request.getActionId() == SanyMenuRequestSetting.PAGE) {
			//请求云Page列表
			getPageNewMenuList(request, response);
		}else if(request.getActionId() == SanyMenuRequestSetting.PAGE_LOCAL){
			//获取本地Page菜单
			getLocalPageMenuByPageId(request, response);
		}else if(request.getActionId() == SanyMenuRequestSetting.GET_MORE_MENU_LOCAL_SP){
			//获取更多里面的所有服务 SPF
			getLocalMoreCommonMenuListBySPF(response);
		}else if(request.getActionId() == SanyMenuRequestSetting.GET_COMMON_MENU_LOCAL_SP){
			//获取常用服务：获取常用服务列表数据 本地
			getCommonMenuDataFromSp(response);
		}
	}

	/**
	 * 获取常用服务：获取常用服务列表数据 本地
	 * @param response
	 * @return void
	 */
	private void getCommonMenuDataFromSp(IResponse response) {
		List<NewMenuInfo> commonMenuDataList = null;
		try {
			// Reads the list held by CommonMenuPreferencesSany140. Any exception from the store
			// becomes code -1, with no result data set.
			commonMenuDataList = CommonMenuPreferencesSany140.getInstance().getCommonMenuListData();
			response.setResultData(commonMenuDataList);
			response.setResultCode(0);
		} catch (Exception e) {
			response.setResultCode(-1);
		}
	}



	/**
	 * 获取常用服务：获取常用服务列表数据 本地
	 * @param request
	 * @param response
	 * @return void
	 */
	private void getCommonMenuDataFromSp(IRequest request, IResponse response) {
		List<NewMenuInfo> commonMenuDataList = null;
		try {
			// Reads CommonMenuPreferences, the store that updateLocalCommonMenuData saves the
			// common list into; any exception gives code -1.
			commonMenuDataList = CommonMenuPreferences.getInstance().getCommonMenuListData();
			response.setResultData(commonMenuDataList);
			response.setResultCode(0);
		} catch (Exception e) {
			response.setResultCode(-1);
		}
	}

	/**
	 * Rebuilds the grouped second-level menu for one first-level menu from the JSON cached under
	 * its menuSid. Items are bucketed by disGroup, then by widgetType, in first-seen order; each
	 * bucket is sorted by rn, and the groups are sorted by numeric disGroup. If nothing is cached,
	 * the result is an empty list with code 0.
	 */
	private void getActivtiyMenuByMenuSid(IRequest request, IResponse response) {
		try {
			ArrayList<MenuInfoGroupParent> dataGroupList = new ArrayList<MenuInfoGroupParent>();
			// The request data must be a HashMap holding a String under menuSid. A failed cast is
			// not caught here, because the catch below takes only JSONException.
			String menuSid = (String) ((HashMap<String, Object>) request.getRequestData()).get("menuSid");
			String tabMenuJson = MenuPreferences.getInstance().getLocalMenuByMenusid(menuSid);
			if (!TextUtils.isEmpty(tabMenuJson)) {
				JSONArray array = new JSONArray(tabMenuJson);
				if (array.length() > 0) {
					// The LinkedHashMap keeps disGroup keys in the order they first appear, and
					// each list keeps widget types in first-seen order with no duplicates.
					// Example: items (2, x), (1, y), (2, x), (2, z) give 2 -> [x, z] and 1 -> [y].
					Map<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
					ArrayList<NewMenuInfo> menuInfoList = new ArrayList<NewMenuInfo>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.optJSONObject(i);
						NewMenuInfo info = NewMenuInfo.fromJson(json);
						menuInfoList.add(info);

						if (!map.containsKey(info.disGroup)) {
							map.put(info.disGroup, new ArrayList<String>());
						}
						if (!map.get(info.disGroup).contains(info.widgetType)) {
							map.get(info.disGroup).add(info.widgetType);
						}
					}
					if (map.size() > 0) {
						Iterator<String> it = map.keySet().iterator();
						while (it.hasNext()) {
							String menusid = it.next();
							MenuInfoGroupParent dataGroup = new MenuInfoGroupParent();
							ArrayList<MenuInfoGroup> groupList = new ArrayList<MenuInfoGroup>();
							ArrayList<String> widgetTypes = map.get(menusid);
							for (int i = 0; i < widgetTypes.size(); i++) {
								String widgetType = widgetTypes.get(i);
								MenuInfoGroup group = new MenuInfoGroup();
								group.widgetType = widgetType;
								group.disGroup = menusid;
								// k advances only when no item is taken, because remove(k) shifts
								// the next item into slot k. Removing matched items puts each item
								// in exactly one group and shortens later scans.
								for (int k = 0; k < menuInfoList.size();) {
									// 同一分组且同一类型的菜单归到一起
									if (menusid.equals(menuInfoList.get(k).disGroup) && widgetType.equals(menuInfoList.get(k).widgetType)) {
										group.menuInfos.add(menuInfoList.get(k));
										// Sorting after every add keeps menuInfos in numeric rn
										// order. In the example, the two items of group 2 and type
										// x with rn 3 and rn 1 end as [rn 1, rn 3].
										Collections.sort(group.menuInfos, new SortByRN());
										menuInfoList.remove(k);
									} else {
										k++;
									}
								}
								groupList.add(group);
							}
							dataGroup.disGroup = menusid;
							dataGroup.menuInfoGroups = groupList;

							// The header fields come from the first item of the first widget-type
							// group. That group is never empty, because its type was recorded from
							// an item in this disGroup.
							NewMenuInfo info = dataGroup.menuInfoGroups.get(0).menuInfos.get(0);
							dataGroup.disGroupName = info.disGroupName;
							dataGroup.disGroupDesc = info.disGroupDesc;
							dataGroup.disGroupAndroidIcon = info.disGroupAndroidIcon;
							dataGroup.disGroupIsMargin = info.disGroupIsMargin;
							dataGroup.disGroupIsShow = info.disGroupIsShow;
							dataGroup.disGroupWidgetType = info.disGroupWidgetType;

							dataGroupList.add(dataGroup);
						}
					}
					map.clear();
					menuInfoList.clear();
					// Groups are ordered by disGroup parsed as an integer, so the example ends
					// with group 1 before group 2. A NumberFormatException from the parse is not
					// caught here.
					Collections.sort(dataGroupList, new SortByDisGroup());
				}
			}
			// Code 0 is set even when nothing was cached; the data is then an empty list.
			response.setResultData(dataGroupList);
			response.setResultCode(0);
			response.setResultDesc("网络请求失败，获取本地数据成功");
		} catch (JSONException e) {
			e.printStackTrace();
			response.setResultData(null);
			response.setResultCode(-1);
			response.setResultDesc("网络请求失败，获取本地数据为空");
		}
	}

	/**
	 * Returns the cached bottom menu sorted by numeric rn. Code 0 is set first; if reading or
	 * sorting throws, -1 replaces it and no data is set.
	 */
	private void getMenuSidFromSPF(IRequest request, IResponse response) {
		try {
			response.setResultCode(0);
			ArrayList<NewMenuInfo> bottomMenus = MenuPreferences.getInstance().getBottomMenu();
			 Collections.sort(bottomMenus, new SortByRN());
			response.setResultData(bottomMenus);
		} catch (Exception e) {
			response.setResultCode(-1);
		}
	}

	// 请求新菜单
	private void getNewMenuList(IRequest request, IResponse response) {
		// settingsId names the parent whose database rows are replaced, and menuSid selects where
		// the JSON is cached. Request data that is not a HashMap leaves both ids null.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (request.getRequestData() instanceof HashMap) {
			map = (HashMap<String, Object>) request.getRequestData();
		}
		String mSettingId = (String) map.get("settingsId");
		String mMenuSid = (String) map.get("menuSid");

		// On any other code, the method returns without touching storage or the result.
		if (response.getResultCode() == 0) {
			try {
				// The rows under this parent are deleted before the body is parsed. If data is
				// missing or empty, the parent is left with no rows.
				MenuDbAdapter.getInstance().deleteMenuByParentMenuSettingsId(mSettingId);
				JSONObject mJsonObject = (JSONObject) response.getNetOriginalData();
				if (mJsonObject.has("data")) {
					JSONArray mJsonArray = mJsonObject.optJSONArray("data");
					if (mJsonArray != null && mJsonArray.length() > 0) {
						ArrayList<MenuInfoGroupParent> dataGroupList = new ArrayList<MenuInfoGroupParent>();
						Map<String, ArrayList<String>> widgetTypesByGroup = new LinkedHashMap<String, ArrayList<String>>();
						ArrayList<NewMenuInfo> menuInfoList = new ArrayList<NewMenuInfo>();
						for (int i = 0; i < mJsonArray.length(); i++) {
							JSONObject json = mJsonArray.optJSONObject(i);
							NewMenuInfo info = NewMenuInfo.fromJson(json);
							menuInfoList.add(info);
							// Each item is inserted as soon as it is parsed, before the rn sort,
							// so insert order follows the JSON.
							saveMenuInfoToDb(MenuDbAdapter.getInstance(), info, mSettingId);
							if (!widgetTypesByGroup.containsKey(info.disGroup)) {
								widgetTypesByGroup.put(info.disGroup, new ArrayList<String>());
							}
							if (!widgetTypesByGroup.get(info.disGroup).contains(info.widgetType)) {
								widgetTypesByGroup.get(info.disGroup).add(info.widgetType);
							}
						}
						// The sort happens after insertion into widgetTypesByGroup, so the key order still
						// follows the JSON, not rn.
						Collections.sort(menuInfoList, new SortByRN());
						// menuSid 0 marks the bottom menu: the items go to saveBottomMenu, and the
						// method returns with no result data set. Any other menuSid caches the
						// array both per tab and as the menu list, then builds the grouped result.
						if ("0".equals(mMenuSid)) {
							MenuPreferences.getInstance().saveBottomMenu(mJsonArray.toString(), menuInfoList);
							return;
						} else {
							MenuPreferences.getInstance().saveTabMenu(mMenuSid, mJsonArray);
							MenuPreferences.getInstance().saveMenu(mJsonArray.toString(), menuInfoList);
							if (widgetTypesByGroup.size() > 0) {
								Iterator<String> it = widgetTypesByGroup.keySet().iterator();
								while (it.hasNext()) {
									String menusid = it.next();
									MenuInfoGroupParent dataGroup = new MenuInfoGroupParent();
									ArrayList<MenuInfoGroup> groupList = new ArrayList<MenuInfoGroup>();
									ArrayList<String> widgetTypes = widgetTypesByGroup.get(menusid);
									for (int i = 0; i < widgetTypes.size(); i++) {
										String widgetType = widgetTypes.get(i);
										MenuInfoGroup group = new MenuInfoGroup();
										group.widgetType = widgetType;
										group.disGroup = menusid;
										// This is the same remove-or-advance scan as in the cached
										// path, so a matched item is removed and k is not
										// advanced.
										for (int k = 0; k < menuInfoList.size();) {
											// 同一分组且同一类型的菜单归到一起
											if (menusid.equals(menuInfoList.get(k).disGroup) && widgetType.equals(menuInfoList.get(k).widgetType)) {
												group.menuInfos.add(menuInfoList.get(k));
												Collections.sort(group.menuInfos, new SortByRN());
												menuInfoList.remove(k);
											} else {
												k++;
											}
										}
										groupList.add(group);
									}
									dataGroup.disGroup = menusid;
									dataGroup.menuInfoGroups = groupList;

									// As in the cached path, the header fields are copied from the
									// first item of the first widget-type group.
									NewMenuInfo info = dataGroup.menuInfoGroups.get(0).menuInfos.get(0);
									dataGroup.disGroupName = info.disGroupName;
									dataGroup.disGroupDesc = info.disGroupDesc;
									dataGroup.disGroupAndroidIcon = info.disGroupAndroidIcon;
									dataGroup.disGroupIsMargin = info.disGroupIsMargin;
									dataGroup.disGroupIsShow = info.disGroupIsShow;
									dataGroup.disGroupWidgetType = info.disGroupWidgetType;

									dataGroupList.add(dataGroup);
								}
							}
						}

						widgetTypesByGroup.clear();
						menuInfoList.clear();
						// Any exception in this block is printed and swallowed below. That leaves
						// the result data unset by this method, with no error code.
						Collections.sort(dataGroupList, new SortByDisGroup());
						response.setResultData(dataGroupList);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills menuTreeIds, a comma-joined path of settings ids, and parentSettingsId, then inserts
	 * the item. Under parent 0, the path is the item's own id alone, and the childList is not
	 * inserted.
	 */
	private void saveMenuInfoToDb(MenuDbAdapter dbAdapter, NewMenuInfo info,
			String settingId) {
		if ("0".equals(settingId)) {
			info.menuTreeIds = info.settingsId;
			info.parentSettingsId = settingId;
			dbAdapter.insert(info);
		} else {
			// If the parent is one of the seven tab settings ids stored in MenuPreferences, the
			// parent starts the path: tab 12 and item 40 give 12,40. For any other parent, the
			// path comes from queryMenuTreeIdBySettingsId with the item's id appended: 3,12 and
			// item 40 give 3,12,40.
			if (MenuPreferences.getInstance().getSettingsIdByMenuAction(
					"TAB_HOME").equals(settingId)
					|| MenuPreferences.getInstance().getSettingsIdByMenuAction(
							"TAB_SERVICE").equals(settingId)
					|| MenuPreferences.getInstance().getSettingsIdByMenuAction(
							"TAB_DOOR_CF").equals(settingId)
					|| MenuPreferences.getInstance().getSettingsIdByMenuAction(
							"TAB_MESSAGE").equals(settingId)
					|| MenuPreferences.getInstance().getSettingsIdByMenuAction(
							"TAB_MINE").equals(settingId)
					|| MenuPreferences.getInstance().getSettingsIdByMenuAction(
							"TAB_UGC").equals(settingId)
					|| MenuPreferences.getInstance().getSettingsIdByMenuAction(
							"TAB_PROPERTY").equals(settingId)
					) {
				info.menuTreeIds = settingId + "," + info.settingsId;
			} else {
				info.menuTreeIds = dbAdapter
						.queryMenuTreeIdBySettingsId(settingId)
						+ ","
						+ info.settingsId;
			}
			info.parentSettingsId = settingId;
			dbAdapter.insert(info);

			// Children extend the item's path, so 3,12,40 with child 41 gives 3,12,40,41. They
			// record the same parentSettingsId as the item, so both levels are stored under one
			// parent id.
			if (info.childList != null && info.childList.size() > 0) {
				for (int i = 0; i < info.childList.size(); i++) {
					info.childList.get(i).menuTreeIds = "" + info.menuTreeIds
							+ "," + info.childList.get(i).settingsId;
					info.childList.get(i).parentSettingsId = settingId;
					dbAdapter.insert(info.childList.get(i));
				}
			}
		}
	}
	
	/**
	 * 获取更多里面的常用服务 网络
	 * @param response
	 * @return void
	 */
	public void processMoreCommonMenuData(IResponse response) {
		// Only a code 0 reply is processed. Every item is kept for the all-services cache, and
		// items with isDefaultCommonMenu equal to 1 are collected as the default common set.
		if (response.getResultCode() == 0) {
			try {
				JSONObject mJsonObject = (JSONObject) response.getNetOriginalData();
				if (mJsonObject.has("data")) {
					JSONArray mJsonArray = mJsonObject.optJSONArray("data");
					if (mJsonArray != null && mJsonArray.length() > 0) {
						ArrayList<NewMenuInfo> menuInfoList = new ArrayList<NewMenuInfo>();
						ArrayList<NewMenuInfo> defaultMoreMenuList = new ArrayList<NewMenuInfo>();
						for (int i = 0; i < mJsonArray.length(); i++) {
							JSONObject json = mJsonArray.optJSONObject(i);
							NewMenuInfo info = NewMenuInfo.fromJson(json);
							menuInfoList.add(info);
							if (IS_DEFAULT_COMMON_MENU == info.isDefaultCommonMenu) {
								defaultMoreMenuList.add(info);
							}
						}
						// The full list is serialized with Gson and passed to saveAllMenuData,
						// while the response carries only the common list.
						List<NewMenuInfo> commonMenuList = updateLocalCommonMenuData(menuInfoList, defaultMoreMenuList);
						Gson gson = new Gson();
						String menuData = gson.toJson(menuInfoList);
						CommonMenuPreferences.getInstance().saveAllMenuData(menuData);
						response.setResultData(commonMenuList);
					}
				}
			} catch (Exception e) {
				// Exceptions are printed and swallowed, and the result code keeps the value the
				// network layer set.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 更新本地常用服务菜单数据
	 * @param menuInfoList
	 * @param defaultMoreMenuList
	 */
	private List<NewMenuInfo> updateLocalCommonMenuData(List<NewMenuInfo> menuInfoList, List<NewMenuInfo> defaultMoreMenuList) {
		// If a common list is already saved, its order is kept, and each entry is replaced by the
		// fresh server item with the same settingsId; entries the server no longer sends drop out.
		// Example: saved [5, 2] and server [2, 5, 9] give [server 5, server 2]. With nothing
		// saved, the server defaults are used. In either case the result is saved back as JSON.
		List<NewMenuInfo> commonMenuList = new ArrayList<NewMenuInfo>();
		if (CommonMenuPreferences.getInstance().isHasLocalCommonMenuData()) {
			List<NewMenuInfo> commonMenuListData = CommonMenuPreferences.getInstance().getCommonMenuListData();
			for (NewMenuInfo commonMenuInfo : commonMenuListData) {
				for (NewMenuInfo menuInfo : menuInfoList) {
					// The inner loop does not stop at the first match, so a settingsId repeated in
					// the server list is added once per repeat.
					if (commonMenuInfo.settingsId.equals(menuInfo.settingsId)) {
						commonMenuList.add(menuInfo);
					}
				}
			}
		}else{
			commonMenuList.addAll(defaultMoreMenuList);
		}
		Gson gson = new Gson();
		String commonData = gson.toJson(commonMenuList);
		CommonMenuPreferences.getInstance().saveCommonMenuData(commonData);
		return commonMenuList;
	}
	
	
	/**
	 * 获取更多里面的所有服务 SPF
	 * @param request
	 * @param response
	 * @return void
	 */
	private void getLocalMoreCommonMenuListBySPF(IRequest request, IResponse response) {
		// The stored string is parsed as a JSON array; if it is not one, the parse throws and code
		// -1 is set. Code 0 is set after processLocalMoreCommonMenuList returns, and that call
		// swallows its own exceptions.
		try {
			JSONArray array = null;
			String allMoreMenuData = CommonMenuPreferences.getInstance().getAllMoreMenuJsonData();
			array = new JSONArray(allMoreMenuData);
			processLocalMoreCommonMenuList(array, response);
			response.setResultCode(0);
		} catch (Exception e) {
			response.setResultCode(-1);
		}
	}
	
	/**
	 * Groups the items the same way as the cached menu path, but forces every widgetType to
	 * 100000. Each disGroup therefore gets exactly one group holding all its items in rn order. A
	 * null or empty array leaves the result data unset.
	 */
	private void processLocalMoreCommonMenuList(JSONArray array, IResponse response){
		try {
			if (array != null && array.length() > 0) {
				ArrayList<MenuInfoGroupParent> dataGroupList = new ArrayList<MenuInfoGroupParent>();
				Map<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
				ArrayList<NewMenuInfo> menuInfoList = new ArrayList<NewMenuInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					NewMenuInfo info = NewMenuInfo.fromJson(json);
					info.widgetType = "100000";
					menuInfoList.add(info);
					if (!map.containsKey(info.disGroup)) {
						map.put(info.disGroup, new ArrayList<String>());
					}
					if (!map.get(info.disGroup).contains(info.widgetType)) {
						map.get(info.disGroup).add(info.widgetType);
					}
				}
				// Sorts with MenuSortAndRemoveUtils.SortByRN here, not with the nested SortByRN
				// class.
				Collections.sort(menuInfoList, new MenuSortAndRemoveUtils.SortByRN());
				if (map.size() > 0) {
					// 2.生成二级菜单对象
					Iterator<String> it = map.keySet().iterator();
					while (it.hasNext()) {
						String menusid = it.next();
						MenuInfoGroupParent dataGroup = new MenuInfoGroupParent();
						ArrayList<MenuInfoGroup> groupList = new ArrayList<MenuInfoGroup>();
						ArrayList<String> widgetTypes = map.get(menusid);
						for (int i = 0; i < widgetTypes.size(); i++) {
							String widgetType = widgetTypes.get(i);
							MenuInfoGroup group = new MenuInfoGroup();
							group.disGroup = menusid;
							group.widgetType = widgetType;
							for (int k = 0; k < menuInfoList.size();) {
								if (menusid.equals(menuInfoList.get(k).disGroup)
										&& widgetType.equals(menuInfoList.get(k).widgetType)) {
									group.widgetType = "100000";
									group.menuInfos.add(menuInfoList.get(k));
									Collections.sort(group.menuInfos,
											new MenuSortAndRemoveUtils.SortByRN());
									menuInfoList.remove(k);
								} else {
									k++;
								}
							}
							groupList.add(group);
						}
						dataGroup.disGroup = menusid;
						dataGroup.menuInfoGroups = groupList;
						
						NewMenuInfo info = dataGroup.menuInfoGroups.get(0).menuInfos.get(0);
						dataGroup.disGroupName = info.disGroupName;
						dataGroup.disGroupDesc = info.disGroupDesc;
						dataGroup.disGroupAndroidIcon = info.disGroupAndroidIcon;
						dataGroup.disGroupIsMargin = info.disGroupIsMargin;
						dataGroup.disGroupIsShow = info.disGroupIsShow;
						dataGroup.disGroupWidgetType = info.disGroupWidgetType;
						
						dataGroupList.add(dataGroup);
					}
				}
				map.clear();
				menuInfoList.clear();
				// Groups are ordered with MenuSortAndRemoveUtils.SortByDisGroup. Exceptions here
				// are only printed, so the caller still sets code 0.
				Collections.sort(dataGroupList, new MenuSortAndRemoveUtils.SortByDisGroup());
				response.setResultData(dataGroupList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Orders items by rn parsed as an integer, so 9 sorts before 10, where a string compare would
	 * put 10 first. rn must be a decimal int string; otherwise Integer.parseInt throws
	 * NumberFormatException out of the sort.
	 */
	static class SortByRN implements Comparator<NewMenuInfo> {

		@Override
		public int compare(NewMenuInfo a, NewMenuInfo b) {
			if (Integer.parseInt(a.rn) > Integer.parseInt(b.rn)) {
				return 1;
			} else if (Integer.parseInt(a.rn) == Integer.parseInt(b.rn)) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Orders groups by disGroup parsed as an integer, with the same parse rule as SortByRN.
	 */
	static class SortByDisGroup implements Comparator<MenuInfoGroupParent> {

		@Override
		public int compare(MenuInfoGroupParent a, MenuInfoGroupParent b) {
			if (Integer.parseInt(a.disGroup) > Integer.parseInt(b.disGroup)) {
				return 1;
			} else if (Integer.parseInt(a.disGroup) == Integer
					.parseInt(b.disGroup)) {
				return 0;
			} else {
				return -1;
			}
		}
	}
	
	/**
	 * On a code 0 reply, replaces the top-level rows under parent 0 with the tabs from
	 * data.navigate and caches the navigate JSON in SanyMenuPreferences. No result data is set.
	 */
	private void getTabNewMenuList(IRequest request, IResponse response) {
		if (response.getResultCode() == 0) {
			try {
				// The delete runs before parsing, so a reply without a usable navigate object
				// leaves no top-level rows; the resulting exception is printed below.
				MenuDbAdapter.getInstance().deleteMenuByParentMenuSettingsId("0");
				JSONObject mJsonObject = (JSONObject) response.getNetOriginalData();
				if (mJsonObject.has("data")) {
					Gson gson = new Gson();
					JSONObject data = mJsonObject.optJSONObject("data");
					JSONObject navigate = data.optJSONObject("navigate");
					String json = navigate.toString();
					// Gson maps the navigate object onto BottomNavigationInfo, and toTabList turns
					// it into the tab items.
					BottomNavigationInfo bottomNavigationInfo = gson.fromJson(json, BottomNavigationInfo.class);
					List<NewMenuInfo> menuInfos = bottomNavigationInfo.toTabList();
					if (menuInfos != null) {						
						for (int i = 0; i < menuInfos.size(); i++) {
							savTabMenuInfoToDb(MenuDbAdapter.getInstance(), menuInfos.get(i), "0");
						}
					}
					// The cast needs toTabList to return an ArrayList. Any other list type throws
					// ClassCastException, which the catch below prints.
					SanyMenuPreferences.getInstance().saveBottomMenu(json, (ArrayList<NewMenuInfo>) menuInfos);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores a tab as a top-level row whose path is its own settings id. A settingId other than 0
	 * does nothing, and the only caller passes 0.
	 */
	private void savTabMenuInfoToDb(MenuDbAdapter dbAdapter, NewMenuInfo info, String settingId) {
		if ("0".equals(settingId)) {
			info.menuTreeIds = info.settingsId;
			info.parentSettingsId = settingId;
			dbAdapter.insert(info);
		}
	}
	
	/**
	 * Returns the cached tabs as stored, without the rn sort that getMenuSidFromSPF applies. Code
	 * 0 is set first and is replaced by -1 if reading throws.
	 */
	private void getTabMenuFromSPF(IRequest request, IResponse response) {
		try {
			response.setResultCode(0);
			ArrayList<NewMenuInfo> bottomMenus = SanyMenuPreferences.getInstance().getBottomMenu();
			response.setResultData(bottomMenus);
		} catch (Exception e) {
			response.setResultCode(-1);
		}
	}

	/**
	 * pageId comes from the request data and is null when that data is not a HashMap.
	 */
	private void getPageNewMenuList(IRequest request, IResponse response) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (request.getRequestData() instanceof HashMap) {
			map = (HashMap<String, Object>) request.getRequestData();
		}
		String pageId = (String) map.get("pageId");

		if (response.getResultCode() == 0) {
			try {
				// The database rows for "T" plus pageId are deleted, and the rows are then
				// inserted under the same id. For example, page "7" deletes and inserts parent
				// "T7".
				MenuDbAdapter.getInstance().deleteMenuByParentMenuSettingsId(String.format("T%s", pageId));
				JSONObject mJsonObject = (JSONObject) response.getNetOriginalData();
				if (mJsonObject.has("data")) {
					// data.page is kept as a JSON string, parsed into Page with Gson, and
					// converted into grouped models by toMenuInfoGroupParent.
					JSONObject data = mJsonObject.optJSONObject("data");
					JSONObject page = data.optJSONObject("page");
					String json = page.toString();
					Page parsedPage = new Gson().fromJson(json, Page.class);
					List<MenuInfoGroupParent> menuInfoGroupParents = parsedPage.toMenuInfoGroupParent();
					
					// Only the first group of each parent that has groups is written to the
					// database, all under parent T plus pageId. Parents with no groups are
					// skipped.
					for (int i = 0; i < menuInfoGroupParents.size(); i++) {
						if (menuInfoGroupParents.get(i).menuInfoGroups != null && menuInfoGroupParents.get(i).menuInfoGroups.size() > 0) {
							saveModuleMenuInfoToDb(MenuDbAdapter.getInstance(), menuInfoGroupParents.get(i).menuInfoGroups.get(0).menuInfos, String.format("T%s", pageId));
						}
					}
					// The raw page JSON is cached under pageId even when no groups were produced.
					// The result data is set only when the list is non-empty.
					SanyMenuPreferences.getInstance().savePageMenu(pageId, json);
					
					if (menuInfoGroupParents.size() > 0) {
						response.setResultData(menuInfoGroupParents);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts page items under parentSettingsId, with paths built on that parent's stored path. If
	 * the parent path is 5 and the item is 60, the path is 5,60, and child 61 gets 5,60,61. The
	 * parent path is queried again for every item, and a null list inserts nothing.
	 */
	private void saveModuleMenuInfoToDb(MenuDbAdapter dbAdapter, List<NewMenuInfo> listMenus, String parentSettingsId) {
		if (listMenus != null) {
			for (int i = 0; i < listMenus.size(); i++) {
				NewMenuInfo info = listMenus.get(i);
				info.menuTreeIds = dbAdapter.queryMenuTreeIdBySettingsId(parentSettingsId) + "," + info.settingsId;
				info.parentSettingsId = parentSettingsId;
				dbAdapter.insert(info);

				if (info.childList != null && info.childList.size() > 0) {
					for (int j = 0; j < info.childList.size(); j++) {
						info.childList.get(j).menuTreeIds = "" + info.menuTreeIds + "," + info.childList.get(j).settingsId;
						info.childList.get(j).parentSettingsId = parentSettingsId;
						dbAdapter.insert(info.childList.get(j));
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds a page from cached JSON. The request's pageId goes through
	 * getSettingsIdByTabAction, and the returned id is the key for the cached page JSON. A
	 * non-empty conversion is returned with code 0; any exception gives null data and code -1.
	 */
	private void getLocalPageMenuByPageId(IRequest request, IResponse response) {
		try {
			ArrayList<MenuInfoGroupParent> dataGroupList = new ArrayList<MenuInfoGroupParent>();
			String mPageId = (String) ((HashMap<String, Object>) request.getRequestData()).get("pageId");
			String pageId  = SanyMenuPreferences.getInstance().getSettingsIdByTabAction(mPageId);
			String json = SanyMenuPreferences.getInstance().getPageOriginByPageId(pageId);
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				Page page = gson.fromJson(json, Page.class);
				List<MenuInfoGroupParent> menuInfoGroupParents = page.toMenuInfoGroupParent();
				if (menuInfoGroupParents.size() > 0) {
					response.setResultData(menuInfoGroupParents);
					response.setResultCode(0);
					response.setResultDesc("网络请求失败，获取本地数据成功");
					return;
				}
			}
			// Reached when no page is cached or the page has no groups; the empty list is still
			// reported with code 0.
			response.setResultData(dataGroupList);
			response.setResultCode(0);
			response.setResultDesc("网络请求失败，获取本地数据成功");
		} catch (Exception e) {
			e.printStackTrace();
			response.setResultData(null);
			response.setResultCode(-1);
			response.setResultDesc("网络请求失败，获取本地数据为空");
		}
	}
	
	/**
	 * 获取更多里面的所有服务 SPF
	 * @param response
	 * @return void
	 */
	private void getLocalMoreCommonMenuListBySPF(IResponse response) {
		// Reads CommonMenuPreferencesSany140. sanyProcessLocalMoreCommonMenuList returns null for
		// an empty array or after an exception it swallows, so code 0 can come with null data.
		try {
			JSONArray array = null;
			String allMoreMenuData = CommonMenuPreferencesSany140.getInstance().getAllMoreMenuJsonData();
			array = new JSONArray(allMoreMenuData);
			
			ArrayList<MenuInfoGroupParent> processLocalMoreCommonMenuList = sanyProcessLocalMoreCommonMenuList(array);
			
			response.setResultData(processLocalMoreCommonMenuList);
			response.setResultCode(0);
		} catch (Exception e) {
			response.setResultCode(-1);
		}
	}
	
	/**
	 * 面板整理
	 * @param array
	 * @return ArrayList<MenuInfoGroupParent>
	 */
	private ArrayList<MenuInfoGroupParent> sanyProcessLocalMoreCommonMenuList(JSONArray array) {
		try {
			if (array != null && array.length() > 0) {
				// Groups items by disGroupName in first-seen order, not by disGroup, and gives
				// each group a new disGroup id of 1, 2, 3 and so on. Example: names A, B, A give
				// group 1 = A with the first and third items, and group 2 = B with the second.
				// Items keep their JSON order with no rn sort.
				ArrayList<String> disGroupNames = new ArrayList<String>();
				ArrayList<NewMenuInfo> menuInfoList = new ArrayList<NewMenuInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					NewMenuInfo info = NewMenuInfo.fromJson(json);
					info.widgetType = "100000";
					menuInfoList.add(info);
					if (!disGroupNames.contains(info.disGroupName)) {
						disGroupNames.add(info.disGroupName);
					}
				}
				ArrayList<MenuInfoGroupParent> dataGroupList = new ArrayList<MenuInfoGroupParent>();
				if (disGroupNames.size() > 0) {
					int index = 0;
					while (index < disGroupNames.size()) {
						// index is raised before use, so the ids start at 1 while get(index - 1)
						// still reads from position 0.
						index++;
						String menusid = String.valueOf(index);
						String disGroupName = disGroupNames.get(index - 1);
						MenuInfoGroupParent dataGroup = new MenuInfoGroupParent();
						dataGroupList.add(dataGroup);
						ArrayList<MenuInfoGroup> groupList = new ArrayList<MenuInfoGroup>();
						dataGroup.menuInfoGroups = groupList;
						dataGroup.disGroup = menusid;
						dataGroup.disGroupName = disGroupName;
						dataGroup.disGroupWidgetType = "10002";
						dataGroup.disGroupIsMargin = 1;
						// The header shows only when the name is non-empty. The margin and the
						// widget type 10002 are the same for every group.
						dataGroup.disGroupIsShow = !TextUtils.isEmpty(disGroupName) ? 1 : 0;
						
						MenuInfoGroup group = new MenuInfoGroup();
						groupList.add(group);
						group.disGroup = menusid;
						group.widgetType = "100000";
						for (int k = 0; k < menuInfoList.size();) {
							// Each matched item's own disGroup is overwritten with the new id. A
							// null disGroupName makes this equals throw, and the catch below then
							// returns null for the whole list.
							if (disGroupName.equals(menuInfoList.get(k).disGroupName)) {
								menuInfoList.get(k).disGroup = menusid;
								group.menuInfos.add(menuInfoList.get(k));
								menuInfoList.remove(k);
							} else {
								k++;
							}
						}
						// The group has at least one item here, because its name was taken from an
						// item that is not assigned until this pass.
						NewMenuInfo info = group.menuInfos.get(0);
						dataGroup.disGroupDesc = info.disGroupDesc;
						dataGroup.disGroupAndroidIcon = info.disGroupAndroidIcon;
					}
				}
				disGroupNames.clear();
				menuInfoList.clear();
				return dataGroupList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for a null or empty array and after any exception.
		return null;
	}
}
