/*
 * Stores the push tag set per user and community in a private preferences file, under the key
 * "userId_communityId". The singleton reads the current user again on every read and write, so a
 * change of user or community switches to that user's key. Reading a key that was never saved
 * returns TagUtils.getNormalTags() as the default.
 */
package com.bralevan.model.base.notice.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.base.notice.utils.TagUtils;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.application.FrameworkApplication;

import java.util.Set;

/**
 * 极光调用的Tag的 Sharedpreferences
 */
public class TagSharedPreferences {

	public static final String FILE_NAME = "push_tag";
	private SharedPreferences mTagSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private UserInfo userInfo;

	private static TagSharedPreferences sInstance;

	private TagSharedPreferences(Context context) {
		this.userInfo = UserInfoPreferences.getInstance().getUserInfo();
		mTagSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mTagSharedPreferences.edit();
	}

	public static TagSharedPreferences getInstance() {
		if (sInstance == null) {
			sInstance = new TagSharedPreferences(FrameworkApplication.getContext());
		}
		return sInstance;
	}

	public Set<String> getSavedTags() {
		userInfo = UserInfoPreferences.getInstance().getUserInfo();
		// For example, user u1 in community c2 reads key "u1_c2".
		return mTagSharedPreferences.getStringSet(userInfo.userId + "_" + userInfo.communityId, TagUtils.getNormalTags());
	}

	public void saveTags(Set<String> tags) {
		userInfo = UserInfoPreferences.getInstance().getUserInfo();
		// commit writes synchronously, and its success result is discarded.
		mEditor.putStringSet(userInfo.userId + "_" + userInfo.communityId, tags).commit();
	}
}
