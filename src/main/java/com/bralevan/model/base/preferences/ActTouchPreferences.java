/*
 * Keeps the coupon lottery list string in a private preferences file. The key is built from the
 * current user's id, so each user has a separate entry. Access goes through a lazily created
 * shared instance that keeps one editor for all writes.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserInfo;

/**
 * Description: 活动 抢券本地信息
 */
public class ActTouchPreferences {

    public static final String FILE_NAME = "act_touch_lottery_info";
	private static final String LOTTERY_LIST="lottery_list";//抢券信息列表
	private static ActTouchPreferences instance;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private UserInfo userInfo;
	
	/**
	 * The user is captured at construction and read again on each lottery list access.
	 */
	public ActTouchPreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		userInfo = UserInfoPreferences.getInstance().getUserInfo();
	}

	/**
	 * 返回ActTouchPreferences实例
	 */
	public static ActTouchPreferences getInstance() {
		if (instance == null) {
			instance = new ActTouchPreferences(UHomeInitializer.getContext());
		}
		return instance;
	}
	
	/**
	 *抢券列表
	 */
	public void setLotteryList(String lotteryList){
		userInfo = UserInfoPreferences.getInstance().getUserInfo();
		// For userId 42 the key is 42lottery_list; commit writes to storage before returning.
		mEditor.putString(userInfo.userId+LOTTERY_LIST, lotteryList).commit();
	}
	public String getLotteryList(){
		userInfo = UserInfoPreferences.getInstance().getUserInfo();
		// Returns the empty string when this user has nothing saved.
		return mSharedPreferences.getString(userInfo.userId+LOTTERY_LIST, "");
	}
}
