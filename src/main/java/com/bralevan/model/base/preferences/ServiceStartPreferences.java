/*
 * Persists a start-up notification's type and content, but only for two accepted type codes;
 * getStartType() falls back to DEFAULT when nothing is saved.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.base.notice.model.NotificationInfo;
import com.bralevan.model.common.UHomeInitializer;

public class ServiceStartPreferences {

	public static final String FILE_NAME = "flash_box_service_start";
	private static final String TYPE = "type";
	private static final String CONTNET = "content";
	public final static String DEFAULT = "400000";
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private static ServiceStartPreferences instance;
	
	public ServiceStartPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	public static ServiceStartPreferences getInstance() {
		if (instance == null) {
			instance = new ServiceStartPreferences(UHomeInitializer.getContext());
		}
		return instance;
	}
	
	public boolean setStartType(NotificationInfo info){
		// info must not be null; any other type leaves previously saved values untouched and
		// returns false.
		if ("400001".equals(info.type)||"400002".equals(info.type)) {
			mEditor.putString(TYPE, info.type).commit();
			mEditor.putString(CONTNET, info.content).commit();
			return true;
		}else {
			return false;
		}
	}
	
	public String getStartType() {
		// DEFAULT is returned until setStartType accepts a type, and again after removeData().
		return mSharedPreferences.getString(TYPE, DEFAULT);
	}
	
	public String getContent() {
		return mSharedPreferences.getString(CONTNET, "");
	}

	/**
	 * 清除数据
	 */
	public void removeData() {
		// Clearing the editor and then committing removes both keys from the file.
		mEditor.clear();
		mEditor.commit();
	}
}
