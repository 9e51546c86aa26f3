/*
 * Static helpers that persist push registration data in a private SharedPreferences file: the
 * registration id, a per-user alias and tag set, and a per-user last-login marker. Per-user
 * entries append the user id to a fixed key prefix, so several accounts can share one file. Writes
 * commit synchronously and return commit's success flag, and string reads fall back to an empty
 * string.
 */
package com.bralevan.model.base.notice.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.base.preferences.UserInfoPreferences;

import java.util.Set;

/**
 * 极光调用
 */
public final class JpushSharedPreferences {

	private static final String JPUSH_SHARED_PREFERENCES_CONFIG = "jpush_shared_preferences_config";
	private static final String REGISTER_ID = "registerId";
	private static final String TAGS = "tags";
	private static final String ALIAS = "alias";
	// 保存上次登录的账号
	public static final String LAST_LOGIN_ACCOUNT = "last_login_account";
	/**保存之前的那些 uhometags*/
	public static final String UHOME_TAGS = "uhome_tags_";

	/**
	 * 为此账号下的tags以及alias
	 * @param context
	 * @param alias
	 * @param tags
	 */
	public static boolean putJpushTagsAndAlias(Context context, String alias, Set<String> tags) {
		// Keys are built from the currently stored user; for example, the alias for user u1 is
		// stored under "aliasu1" and the tags under "tagsu1".
		String userid = UserInfoPreferences.getInstance().getUserInfo().userId;
		
		SharedPreferences preferences = context.getSharedPreferences(JPUSH_SHARED_PREFERENCES_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A null alias or tag set leaves any value stored earlier untouched instead of clearing
		// it.
		if (alias != null) {
			editor.putString(ALIAS+userid, alias);
		}
		if (tags != null) {
			editor.putStringSet(TAGS+userid, tags);
		}
		
		return editor.commit();
	}
	
	/**
	 * Writes an alias key with no user suffix into the file the caller names, so every user of
	 * that file shares the one entry.
	 */
	private static boolean putJpushAlias(Context context, String alias,String shareFile) {
		SharedPreferences preferences = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ALIAS, alias);
		editor.commit();
		
		return editor.commit();
	}
	
	private static boolean putJpushTags(Context context, Set<String> tags, String shareFile) {
		SharedPreferences preferences = context.getSharedPreferences(shareFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putStringSet(TAGS, tags);
		
		return editor.commit();
	}

	public static boolean putLastLoginUserId(Context context, String userId) {
		SharedPreferences preferences = context.getSharedPreferences(JPUSH_SHARED_PREFERENCES_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Key and value are both the user id. For example, user u1 stores "u1" under
		// "last_login_accountu1", and getLastLoginUserId returns u1 only after this ran for that
		// same id; otherwise it returns an empty string.
		editor.putString(LAST_LOGIN_ACCOUNT + userId, userId);
		return editor.commit();
	}

	public static String getLastLoginUserId(Context context, String userId) {
		SharedPreferences preferences = context.getSharedPreferences(JPUSH_SHARED_PREFERENCES_CONFIG, Context.MODE_PRIVATE);
		return preferences.getString(LAST_LOGIN_ACCOUNT + userId, "");
	}
	
	public static boolean putRegisterId(Context context, String registerId) {
		SharedPreferences preferences = context.getSharedPreferences(JPUSH_SHARED_PREFERENCES_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(REGISTER_ID, registerId);
		return editor.commit();
	}
	
	public static String getRegisterId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(JPUSH_SHARED_PREFERENCES_CONFIG, Context.MODE_PRIVATE);
		// An empty string means no registration id has been saved yet.
		return preferences.getString(REGISTER_ID, "");
	}

}
