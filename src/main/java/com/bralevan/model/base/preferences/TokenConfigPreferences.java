/*
 * Holds a token config string and a boolean flag in one file. Writes use apply(), so getters see a
 * new value at once while the disk write finishes in the background.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.common.UHomeInitializer;

public class TokenConfigPreferences {
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private static TokenConfigPreferences instance;

	private final String KEY = "token";
	private final String IS_HH = "is_HH";
	public static final String FILE_NAME = "token_config";
	
	public TokenConfigPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}
	
	public static TokenConfigPreferences getInstance() {
		if (instance == null) {
			instance = new TokenConfigPreferences(UHomeInitializer.getContext());
		}
		return instance;
	}
	public void saveConfig(String config) {
		// apply() returns nothing, so a failed disk write is not reported to the caller.
		mEditor.putString(KEY, config).apply();
	}
	public String getConfig() {
		// Empty string when no config has been saved.
		return mSharedPreferences.getString(KEY, "");
	}
	public void saveHHConfig(boolean config) {
		mEditor.putBoolean(IS_HH, config).apply();
	}
	public boolean getHHConfig() {
		// False until saveHHConfig(true) is called.
		return mSharedPreferences.getBoolean(IS_HH, false);
	}
}
