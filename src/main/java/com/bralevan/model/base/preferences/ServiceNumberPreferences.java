/*
 * Stores one service-number JSON string per user and community and turns it back into a
 * ServiceNumberInfo on read. The file is chosen from the community id when the singleton is first
 * created. The entry key is rebuilt from the current user info on every call.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralevan.model.basic.property.model.ServiceNumberInfo;
import com.bralevan.model.common.UHomeInitializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务号缓存
 */
public class ServiceNumberPreferences {

	public static final String FILE_NAME = "service_number";
	
	public static final String KEY_COMMUNITY_ID =  "community_id";
	public static final String KEY_SERVICE_NUMBER_ID = "service_number_id";
	public static final String KEY_SERVICE_NUMBER_NAME =  "service_number_name";
	public static final String KEY_SERVICE_NUMBER_LOGO =  "service_number_logo";
	public static final String KEY_SERVICE_NUMBER_DESC =  "service_number_desc";
	public static final String KEY_SERVICE_NBR =  "service_nbr";
	public static final String KEY_CREATED_DATE =  "created_date";
	public static final String KEY_COMMUNITY_NAME =  "community_name";
	public static final String KEY_STATUS = "status";
	
	private SharedPreferences serviceNumberInfoSPF;
	private SharedPreferences.Editor mEditor;

	private static ServiceNumberPreferences sInstance;

	private ServiceNumberPreferences(Context context) {
		// Example: communityId "c9" gives the file "service_number_c9", which stays fixed for this
		// instance even if the community later changes.
		serviceNumberInfoSPF = context.getSharedPreferences(FILE_NAME + "_" + UserInfoPreferences.getInstance().getUserInfo().communityId, Context.MODE_PRIVATE);
		mEditor = serviceNumberInfoSPF.edit();
	}

	public static ServiceNumberPreferences getInstance() {
		if (sInstance == null) {
			sInstance = new ServiceNumberPreferences(UHomeInitializer.getContext());
		}
		return sInstance;
	}

	public boolean commit() {
		return mEditor.commit();
	}

	/**
	 * 保存服务号
	 */
	public void saveServiceNumberInfo(String serviceNumberInfo) {
		// Key example: userId "u1" and communityId "c9" give "u1_c9".
		String key = UserInfoPreferences.getInstance().getUserInfo().userId + "_" + UserInfoPreferences.getInstance().getUserInfo().communityId;
		if(!TextUtils.isEmpty(serviceNumberInfo)) {
			mEditor.putString(key, serviceNumberInfo).commit();
		}else {
			// Null or empty input is stored as "{}", so the reader always finds parseable JSON
			// under this key.
			mEditor.putString(key, "{}").commit();
		}
	}

	/**
	 * 获取服务号
	 */
	public ServiceNumberInfo getServiceNumberInfo() {
		ServiceNumberInfo info = null;
		String key = UserInfoPreferences.getInstance().getUserInfo().userId + "_" + UserInfoPreferences.getInstance().getUserInfo().communityId;
		try {
			// "{}" is also the default for a missing key; on a JSONException the trace is printed
			// and the method returns null.
			JSONObject jo = new JSONObject(serviceNumberInfoSPF.getString(key, "{}"));
			info = ServiceNumberInfo.fromJson(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
