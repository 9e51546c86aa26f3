/*
 * Persists a SubmitShareAppRecordInfo's channel, paper id and share code together, plus a separate
 * act-manage id, in one file. Each group has its own save, read and remove methods, so removing
 * one group leaves the other in place.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.SubmitShareAppRecordInfo;

public class ShareRecordPreferences {
	public static final String FILE_NAME = "share_record_info";
	private static final String SHARE_APP_SHARE_CHANNEL = "share_app_share_channel";
	private static final String SHARE_APP_PAPER_ID = "share_app_paper_id";
	private static final String SHARE_APP_SHARE_CODE = "share_app_share_code";
	private static final String ACT_SHARE_RECORD = "act_share_record";

	/**
	 * Reused object handed out by getShareAppRecordInfo(); each call overwrites its fields, so a
	 * caller holding an earlier result sees them change.
	 */
	private SubmitShareAppRecordInfo info;
	private static ShareRecordPreferences instance;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	
	public ShareRecordPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}
	
	public static ShareRecordPreferences getInstance() {
		if (instance == null) {
			instance = new ShareRecordPreferences(UHomeInitializer.getContext());
		}
		return instance;
	}
	
	public boolean saveShareAppRecordInfo(SubmitShareAppRecordInfo info) {
		// All three keys go in a single commit whose result is returned; info must not be null.
		return mEditor.putString(SHARE_APP_SHARE_CHANNEL, info.shareChannel).putString(SHARE_APP_PAPER_ID, info.paperId).putString(SHARE_APP_SHARE_CODE, info.shareCode).commit();
	}

	public SubmitShareAppRecordInfo getShareAppRecordInfo() {
		if (info == null) {
			info = new SubmitShareAppRecordInfo();
		}
		// Missing keys read as null, so after removeShareAppRecordInfo() the returned object has
		// all three fields null rather than being null itself.
		info.shareChannel = mSharedPreferences.getString(SHARE_APP_SHARE_CHANNEL, null);
		info.paperId = mSharedPreferences.getString(SHARE_APP_PAPER_ID, null);
		info.shareCode = mSharedPreferences.getString(SHARE_APP_SHARE_CODE, null);
		return info;
	}

	public void removeShareAppRecordInfo() {
		mEditor.remove(SHARE_APP_SHARE_CHANNEL).remove(SHARE_APP_PAPER_ID).remove(SHARE_APP_SHARE_CODE).commit();
	}
	
	public void saveActManageId(String ActManageId) {
		mEditor.putString(ACT_SHARE_RECORD, ActManageId).commit();
	}
	
	public String getActManageId(){
		return mSharedPreferences.getString(ACT_SHARE_RECORD, null);
	}
	
	public void removeActManageId() {
		mEditor.remove(ACT_SHARE_RECORD).commit();
	}
}
