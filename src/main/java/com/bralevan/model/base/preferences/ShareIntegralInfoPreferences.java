/*
 * Keeps three strings (bussCode, module and businessId), each under its own key, and returns them
 * later. Each getter gives null when its key was never written.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralevan.model.common.UHomeInitializer;

public class ShareIntegralInfoPreferences {
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private static ShareIntegralInfoPreferences instance;

	public static final String FILE_NAME = "share_integral_info_preferences";
	
	private static final String BUSS_CODE = "bussCode";
	private static final String MODULE = "module";
	private static final String BUSINESS_ID = "businessId";
	
	public ShareIntegralInfoPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}
	
	public static ShareIntegralInfoPreferences getInstance() {
		if (instance == null) {
			instance = new ShareIntegralInfoPreferences(UHomeInitializer.getContext());
		}
		return instance;
	}
	
	public void saveShareIntegralInfo(String bussCode,String module,String businessId) {
		// Each field is written only if non-empty, so a call with an empty module keeps the module
		// from an earlier call, and the three stored values can come from different saves.
		if(!TextUtils.isEmpty(bussCode)) {
			mEditor.putString(BUSS_CODE, bussCode).commit();
		}
		if(!TextUtils.isEmpty(module)) {
			mEditor.putString(MODULE, module).commit();
		}
		if(!TextUtils.isEmpty(businessId)) {
			mEditor.putString(BUSINESS_ID, businessId).commit();
		}
	}
	
	public String getBussCode() {
		return mSharedPreferences.getString(BUSS_CODE, null);
	}
	public String getModule() {
		return mSharedPreferences.getString(MODULE, null);
	}
	public String getBusinessId() {
		return mSharedPreferences.getString(BUSINESS_ID, null);
	}
	/**
	 * 清除数据
	 */
	public void removeData() {
		// clear() followed by commit() drops all three keys, after which every getter returns null
		// again.
		mEditor.clear();
		mEditor.commit();
	}
}
