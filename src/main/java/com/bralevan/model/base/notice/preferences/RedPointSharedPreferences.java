/*
 * Keeps red-point badge counters in a private preferences file, with each key prefixed by
 * "userId,communityId," so counts are kept per user and community. An incoming notification's type
 * maps to resource codes, and MenuDbAdapter maps those to menu tree ids, whose counters are
 * incremented. Codes with no menu tree id yet are kept in a comma-joined pending list that
 * refreshMenuResCode replays later. Menu lists are marked by checking whether a key exists, and
 * each removal deletes keys and notifies PushEventListenerManager. The same file also caches
 * property notice text.
 */
package com.bralevan.model.base.notice.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralevan.base.event.UpdatePropertyNoticeEvent;
import com.bralevan.base.customer.notice.enums.TypeAndResCodeEnum;
import com.bralevan.model.base.notice.model.NotificationInfo;
import com.bralevan.model.base.notice.provider.MenuDbAdapter;
import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.application.FrameworkApplication;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 红点的Sharedp
 */
public class RedPointSharedPreferences {

	public static final String FILE_NAME = "red_point";
	private static final String RES_CODE_LIST = "res_code_list";
	private static final String PROPERTY_NOTICE_DATA = "property_notice_data";
	private static final String SPLIT = ",";
	private SharedPreferences mRedPointSharedPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * This user is read once, when the singleton is built. Every key in this class uses this
	 * user's id and community id as its prefix, and no method here reads the user again.
	 */
	private UserInfo userInfo;

	/**
	 * Created lazily on the first getInstance call, without synchronization, using the application
	 * context.
	 */
	private static RedPointSharedPreferences sInstance;

	private RedPointSharedPreferences(Context context) {
		this.userInfo = UserInfoPreferences.getInstance().getUserInfo();
		mRedPointSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mRedPointSharedPreferences.edit();
	}

	public static RedPointSharedPreferences getInstance() {

		if (sInstance == null) {
			sInstance = new RedPointSharedPreferences(FrameworkApplication.getContext());
		}

		return sInstance;
	}

	/**
	 * 存入推送的 menuSettings menuTreeIds
	 *
	 * @param info
	 */
	public boolean saveRedPointMenuSettingId(NotificationInfo info) {
		if (info == null || TextUtils.isEmpty(info.type)) {
			return false;
		}

		// toTagName may return several resource codes joined by commas; for example, "A,B" yields
		// two codes that are looked up one by one.
		String tagNames = TypeAndResCodeEnum.toTagName(info.type);
		if (TextUtils.isEmpty(tagNames)) {
			return false;
		}
		String[] tagNameList = tagNames.split(SPLIT);
		// Codes without a menu tree id go to the pending list instead of being counted now. If no
		// code resolves, the result is empty, split yields one empty string, and saveKey ignores
		// it.
		String menutreeIds = getMenuTreeIdsByResCode(tagNameList);
		String[] menutreeIdList = menutreeIds.split(SPLIT);

		for (String key : menutreeIdList) {
			saveKey(key);
		}

		// Returns true once the type maps to tag names, even if no counter changed.
		return true;
	}

	/**
	 * 保存不在菜单中的红点标记
	 *
	 * @param info
	 */
	public boolean saveRedPointNotMenuByKey(NotificationInfo info) {
		// The type must map to tag names even though those names are not used below; a type that
		// maps to none is rejected.
		if (info == null || TextUtils.isEmpty(info.type) || TextUtils.isEmpty(TypeAndResCodeEnum.toTagName(info.type))) {
			return false;
		}

		// For this type, both a per-service key and the general key are incremented.
		if ("100700".equals(info.type)) {
			saveKey("RES_PROPERTY_SERVICE" + info.serviceId);
			saveKey("RES_PROPERTY_SERVICE");
		} else if ("C_NEIGHBORHOOD_NEWS".equals(info.type) &&
				!UserInfoPreferences.getInstance().getUserInfo().userId.equals(info.pgcUserId)) {
			// 邻里动态
			saveKey("RES_NEIGHBOR");
		}
		// Returns true even when the type matched neither branch and nothing was saved.
		return true;
	}

	/**
	 * 根据resCode集合 批量获取本地 menutreeIds
	 *
	 * @param resCodeList
	 * @return menuTreeIds 字符串的集合
	 */
	public String getMenuTreeIdsByResCode(String[] resCodeList) {
		// Builds a comma-joined string. For codes [A, B] where only B has id 7, the result is "7":
		// "A," is added to the pending list and "B," is removed from it.
		String menuTreeIds = "";
		for (String resCode : resCodeList) {
			if (TextUtils.isEmpty(resCode)) {
				continue;
			}
			String menuTreeId = MenuDbAdapter.getInstance().queryMenuTreeIdByResCode(resCode);
			if (!TextUtils.isEmpty(menuTreeId)) {
				if (!TextUtils.isEmpty(menuTreeIds)) {
					menuTreeIds = menuTreeIds + SPLIT + menuTreeId;
				} else {
					menuTreeIds = menuTreeId;
				}
				// Each item carries a trailing comma so entries stay delimited inside the pending
				// list string.
				removeResCode(resCode + SPLIT);
			} else {
				saveResCode(resCode + SPLIT);
			}
		}
		return menuTreeIds;
	}

	/**
	 * 保存本地的key
	 *
	 * @param key
	 */
	public void saveKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// For example, a key seen for the first time reads 0 and is stored as 1, and a second
		// notification makes it 2.
		int dataCount = getPreferencesByKey(key);
		dataCount += 1;
		mEditor.putInt(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + key, dataCount).commit();
	}

	/**
	 * 根据key获取 保存的key-value
	 *
	 * @param key
	 * @return
	 */
	public int getPreferencesByKey(String key) {
		// Returns 0 both for an empty key and for a missing entry.
		if (!TextUtils.isEmpty(key) && mRedPointSharedPreferences != null) {
			return mRedPointSharedPreferences.getInt(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + key, 0);
		}
		return 0;
	}

	/**
	 * 根据key移除本地保存的key
	 *
	 * @param key
	 */
	public void removePreferencesByKey(String key) {
		if (!TextUtils.isEmpty(key) && mRedPointSharedPreferences != null) {
			mEditor.remove(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + key).commit();
		}
	}

	/**
	 * 是否包含menuTreeId
	 *
	 * @param menuTreeId
	 * @return
	 */
	public boolean isHasId(String menuTreeId) {
		if (TextUtils.isEmpty(menuTreeId)) {
			return false;
		}
		// Only the key's presence matters here, not its count, so any stored counter marks the id
		// as having a red point.
		if (mRedPointSharedPreferences.contains(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + menuTreeId)) {
			return true;
		}
		return false;
	}

	/**
	 * 根据settingsId 获取到对应的menutreeId 然后从shard中删除红点标记
	 *
	 * @param settingsId
	 */
	public void removeMenuSettingsId(String settingsId) {
		if (TextUtils.isEmpty(settingsId)) {
			return;
		}
		String menuTreeIds;
		// Any settings id containing this code clears both the general counter and the specific
		// one. It then looks up menu tree ids through the general code instead of the settings id.
		if (settingsId.contains("RES_PROPERTY_SERVICE")) {
			removePreferencesByKey("RES_PROPERTY_SERVICE");
			removePreferencesByKey(settingsId);
			PushEventListenerManager.notifyRemove();

			menuTreeIds = MenuDbAdapter.getInstance().queryMenuTreeIdByResCode("RES_PROPERTY_SERVICE");
		} else {
			// Other settings ids are resolved with a new MenuDbAdapter rather than the shared
			// instance.
			menuTreeIds = new MenuDbAdapter().queryMenuTreeIdBySettingSid(settingsId);
		}
		if (menuTreeIds != null && !TextUtils.isEmpty(menuTreeIds)) {
			String[] menuTreeIdList = menuTreeIds.split(SPLIT);
			for (String menuTreeId : menuTreeIdList) {
				// Listeners are notified once per removed id, so a settings id that maps to three
				// stored ids triggers three notifications.
				if (isHasId(menuTreeId)) {
					removePreferencesByKey(menuTreeId);
					PushEventListenerManager.notifyRemove();
				}
			}
		}
	}

	/**
	 * 根据rescode 获取到对应的menutreeId 然后从shard中删除红点标记
	 *
	 * @param resCode
	 */
	public void removeMenuSettingsIdByResCode(String[] resCode) {
		if (resCode.length == 0) {
			return;
		}
		// Resolving the codes also updates the pending list, and each resulting id is passed on to
		// removeMenuSettingsId.
		String menutreeIds = getInstance().getMenuTreeIdsByResCode(resCode);
		for (String menuTreeId : menutreeIds.split(SPLIT)) {
			getInstance().removeMenuSettingsId(menuTreeId);
		}

	}

	/**
	 * 保存rescode
	 *
	 * @param resCodeItem
	 */
	private void saveResCode(String resCodeItem) {
		String resCode = getResCode();
		String resCodes;
		// The item is appended only when it is not already listed, so a code that stays unresolved
		// is stored once; for example, "A," plus "B," becomes "A,B,".
		if (TextUtils.isEmpty(resCode)) {
			resCodes = resCodeItem;
		} else if (!resCode.contains(resCodeItem)) {
			resCodes = resCode + resCodeItem;
		} else {
			resCodes = resCode;
		}
		mEditor.putString(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + RES_CODE_LIST, resCodes).commit();
	}

	/**
	 * 获取本地保存的resCode集合
	 *
	 * @return
	 */
	private String getResCode() {
		return mRedPointSharedPreferences.getString(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + RES_CODE_LIST, "");
	}

	private void removeResCode(String resCodeItem) {
		String list = getResCode();
		if (!TextUtils.isEmpty(list) && list.contains(resCodeItem)) {
			// replace removes every occurrence of the item from the list.
			list = list.replace(resCodeItem, "");
			mEditor.putString(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + RES_CODE_LIST, list).commit();
		}

	}

	/**
	 * Walks every non-null group of every row and replaces its menuInfos with the marked list. The
	 * input lists are modified in place and also returned.
	 */
	public ArrayList<ArrayList<MenuInfoGroup>> refreshRedPointByMenuInfoGroup(ArrayList<ArrayList<MenuInfoGroup>> menuInfoGroups) {
		if (menuInfoGroups != null && menuInfoGroups.size() > 0) {
			for (ArrayList<MenuInfoGroup> menuInfoGroup : menuInfoGroups) {
				if (menuInfoGroup != null && menuInfoGroup.size() > 0) {
					for (MenuInfoGroup info : menuInfoGroup) {
						if (info != null) {
							info.menuInfos = refreshRedPointByMenuInfoList(info.menuInfos);
						}
					}
				}
			}
		}
		return menuInfoGroups;
	}

	public ArrayList<MenuInfoGroupParent> refreshRedPointByMenuInfoGroupList(
			ArrayList<MenuInfoGroupParent> menuInfoGroupParents) {

		if (menuInfoGroupParents != null && menuInfoGroupParents.size() > 0) {
			for (MenuInfoGroupParent menuInfoGroup : menuInfoGroupParents) {
				// Parents whose group list is empty are skipped.
				if (menuInfoGroup != null && menuInfoGroup.menuInfoGroups.size() > 0) {
					for (MenuInfoGroup info : menuInfoGroup.menuInfoGroups) {
						if (info != null) {
							info.menuInfos = refreshRedPointByMenuInfoList(info.menuInfos);
						}
					}
				}
			}
		}
		return menuInfoGroupParents;
	}

	/**
	 * 新的
	 *
	 * @param menuInfoGroups
	 * @return
	 */
	public ArrayList<NewMenuInfo> refreshRedPointByMenuInfoGroupListNew(ArrayList<NewMenuInfo> menuInfoGroups) {
		if (menuInfoGroups != null && menuInfoGroups.size() > 0) {
			menuInfoGroups = refreshRedPointByMenuInfoList(menuInfoGroups);
		}
		return menuInfoGroups;
	}

	/**
	 * 刷新菜单集合的对应菜单是否有红点标记
	 *
	 * @param menuInfoGroups
	 * @return
	 */
	public ArrayList<NewMenuInfo> refreshRedPointByMenuInfoList(ArrayList<NewMenuInfo> menuInfoGroups) {
		if (menuInfoGroups != null && menuInfoGroups.size() > 0) {
			for (NewMenuInfo info : menuInfoGroups) {
				// 是否有红点标记
				info.isShowRedPoint = getInstance().isHasId(info.settingsId) ? "1" : "0";
				if (info.childList != null && info.childList.size() > 0) {
					info.childList = refreshRedPointByMenuInfoList(info.childList);
				}
			}
		}
		return menuInfoGroups;
	}

	/**
	 * 刷新菜单的resCode的对应的menuTreeId
	 */
	public void refreshMenuResCode() {
		String list = getResCode();
		if (!TextUtils.isEmpty(list)) {
			String[] resCodes = list.split(SPLIT);
			String menuTreeIds = getMenuTreeIdsByResCode(resCodes);
			String[] arrayMenuTreeId = menuTreeIds.split(SPLIT);
			for (String str : arrayMenuTreeId) {
				saveKey(str);
			}
			// Listeners are notified with null arguments whenever the pending list was non-empty,
			// even if no code resolved.
			PushEventListenerManager.notify(null, null);
		}
	}


	/**
	 * 获取appicon角标的数量
	 *
	 * @return
	 */
	public int getRedPointCount() {
		// The app icon badge count is a counter stored under a fixed key, with the same user
		// prefix as every other key.
		return getPreferencesByKey("com.bralevan.smartestate");
	}

	/**
	 * appicon角标的数量清理
	 */
	public void clearAppIconRedPoint() {
		removePreferencesByKey("com.bralevan.smartestate");
	}



	/**
	 * 获取物业公告的内容
	 *
	 * @return
	 */
	public String getPropertyNoticeData() {
		return mRedPointSharedPreferences.getString(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + PROPERTY_NOTICE_DATA, "");
	}

	/**
	 * 存入物业公告的内容
	 *
	 * @param data
	 */
	public void savePropertyNoticeData(String data) {
		mEditor.putString(userInfo.userId + SPLIT + userInfo.communityId + SPLIT + PROPERTY_NOTICE_DATA, data).commit();
		// commit has already written the data at this point. The event is posted on Android's main
		// thread, because just(0) is subscribed on the io scheduler and observed on the main
		// thread.
		Observable.just(0).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object o) throws Exception {
				EventBus.getDefault().post(new UpdatePropertyNoticeEvent());
			}
		});
	}

}
