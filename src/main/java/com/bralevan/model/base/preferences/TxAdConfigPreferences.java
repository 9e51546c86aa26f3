/*
 * Stores a single ad config string. saveConfig uses apply(), which updates memory at once and disk
 * asynchronously, and getConfig returns "" until something is saved.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.common.UHomeInitializer;

public class TxAdConfigPreferences {
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private static TxAdConfigPreferences instance;

	private final String KEY = "ad_config";
	public static final String FILE_NAME = "tx_ad_config";
	
	/**
	 * Public, so code can build extra instances beside getInstance(), and all of them open the
	 * same file.
	 */
	public TxAdConfigPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}
	
	public static TxAdConfigPreferences getInstance() {
		if (instance == null) {
			instance = new TxAdConfigPreferences(UHomeInitializer.getContext());
		}
		return instance;
	}
	public void saveConfig(String config) {
		mEditor.putString(KEY, config).apply();
	}
	public String getConfig() {
		return mSharedPreferences.getString(KEY, "");
	}
}
