/*
 * Keeps per-screen timestamp strings in one SharedPreferences file per user and community,
 * recording last refresh and last scroll times for contacts, exchange, convenience, group buy,
 * houses, services, discounts, routes, sellers and orders, plus a privacy-agreement flag and a
 * rent deal string. The singleton picks that file once, when it is first built from the stored
 * user info. After a user or community change, callers must call clean() before the next
 * getInstance() to reach the new file. Every setter writes one key and commits synchronously, and
 * every getter returns "" (or false) when the key was never written.
 */
package com.bralevan.model.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevan.model.common.UHomeInitializer;
import com.bralevan.model.common.model.UserInfo;

public class RefreshTimePreferences {

	private Context mContext;
	/**
	 * Cached singleton, reset only by clean(); the next getInstance() then opens the file for
	 * whoever is logged in at that moment.
	 */
	private static RefreshTimePreferences instance;
	private SharedPreferences mUHomeSharedPrefences;
	/**
	 * Suffix of the file name; the full name is userId + "_" + communityId + this suffix.
	 */
	private static final String SEGI_UHOME_DATA = "_refresh_time_data";

	/**
	 * Stored data is found by these key strings, and several differ from their constant names: the
	 * convenience and group-buy keys start with "new_", and the DISCOUNT_LIST and SELLER_LIST keys
	 * store "..._last_...". Editing a string here therefore makes earlier values unreachable
	 * rather than renaming them.
	 */
	private static final String CONTACT_LAST_REFLESH_ISSUETIME = "contact_last_reflesh_issuetime";

	private static final String EXCHANGE_LAST_REFLESH_ISSUETIME = "exchange_last_reflesh_issuetime";
	private static final String EXCHANGE_LAST_MORE_ISSUETIME    = "exchange_last_more_issuetime";

	private static final String CONVEN_LAST_REFLESH_ISSUETIME = "new_conven_last_reflesh_issuetime";
	private static final String CONVEN_LAST_SCROLL_ISSUETIME = "new_conven_last_scroll_issuetime";

	private static final String GROUPBUY_START_LAST_REFLESH_ISSUETIME = "new_groupbuy_start_last_reflesh_issuetime";
	private static final String GROUPBUY_START_LAST_SCROLL_ISSUETIME = "new_groupbuy_start_last_scroll_issuetime";

	private static final String HOUSE_LAST_REFLESH_ISSUETIME = "house_last_reflesh_issuetime";
	private static final String HOUSE_LAST_SCROLL_ISSUETIME = "house_last_scroll_issuetime";

	private static final String SERVICE_LAST_REFLESH_ISSUETIME = "service_last_reflesh_issuetime";
	private static final String SERVICE_LAST_SCROLL_ISSUETIME = "service_last_scroll_issuetime";	
	
	private static final String DISCOUNT_LIST_REFLESH_ISSUETIME = "discount_last_reflesh_issuetime";
	private static final String DISCOUNT_LIST_SCROLL_ISSUETIME = "discount_last_scroll_issuetime";
	
	private static final String ROUTE_LAST_REFLESH_ISSUETIME = "route_last_reflesh_issuetime";
	private static final String ROUTE_LAST_SCROLL_ISSUETIME = "route_last_scroll_issuetime";
	
	private static final String SELLER_LIST_REFLESH_ISSUETIME = "seller_last_reflesh_issuetime";
	private static final String SELLER_LIST_SCROLL_ISSUETIME = "seller_last_scroll_issuetime";
	
	private static final String ALL_ORDRES_LAST_REFLESH_ISSUETIME = "all_orders_last_reflesh_issuetime";
	private static final String ALL_ORDERS_SCROLL_ISSUETIME = "all_orders_last_scroll_issuetime";

	private static final String ISAGREE = "isagree";
	
	private static final String RENT_DEAL = "rent_deal";

	private RefreshTimePreferences(Context context) {
		mContext = context;
		// With no stored user, both parts stay empty and the file is "_refresh_time_data" alone,
		// so values written before login are not seen from a logged-in user's file.
		UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
		String userId = "";
		String communitySuffix;
		if (userInfo != null) {
			userId = UserInfoPreferences.getInstance().getUserInfo().userId;
			// Example: userId "u1" and communityId "c9" give the file "u1_c9_refresh_time_data",
			// so the same user in another community keeps separate timestamps.
			communitySuffix = "_" + UserInfoPreferences.getInstance().getUserInfo().communityId;
		} else {
			communitySuffix = "";
		}
		mUHomeSharedPrefences = mContext.getSharedPreferences(userId + communitySuffix
				+ SEGI_UHOME_DATA , Context.MODE_PRIVATE);
	}

	public static RefreshTimePreferences getInstance() {
		if (instance == null) {
			// Not synchronized; the first call fixes which file this instance uses, and later
			// logins do not change it until clean() runs.
			instance = new RefreshTimePreferences(UHomeInitializer.getContext());
		}
		return instance;
	}
	
	public void setContactLastReflesh(String issueTime) {
		// commit() writes to disk before returning, on the calling thread; the string is stored as
		// given with no format check, and a null value removes the key under SharedPreferences
		// rules.
		mUHomeSharedPrefences.edit().putString(CONTACT_LAST_REFLESH_ISSUETIME, issueTime)
				.commit();
	}

	public String getContactLastReflesh() {
		// An empty string means no time has been recorded yet for this user and community.
		return mUHomeSharedPrefences.getString(CONTACT_LAST_REFLESH_ISSUETIME, "");
	}

	public String getExchangeLastReflesh(){
		return mUHomeSharedPrefences.getString(EXCHANGE_LAST_REFLESH_ISSUETIME, "");
	}

	public void setExchangeLastReflesh(String time){
		mUHomeSharedPrefences.edit().putString(EXCHANGE_LAST_REFLESH_ISSUETIME, time).commit();
	}
	
	public void setConvenLastReflesh(String time) {
			mUHomeSharedPrefences.edit().putString(CONVEN_LAST_REFLESH_ISSUETIME, time)
					.commit();
	}

	public String getConvenLastReflesh() {
		return mUHomeSharedPrefences.getString(CONVEN_LAST_REFLESH_ISSUETIME, "");
	}

	public void setConvenLastScroll(String time) {
			mUHomeSharedPrefences.edit().putString(CONVEN_LAST_SCROLL_ISSUETIME, time)
					.commit();
	}

	public String getConvenLastScroll() {
		return mUHomeSharedPrefences.getString(CONVEN_LAST_SCROLL_ISSUETIME, "");
	}


	public void setGroupStartLastReflesh(String time) {
		mUHomeSharedPrefences
				.edit()
				.putString(GROUPBUY_START_LAST_REFLESH_ISSUETIME,
						time).commit();
	}

	public String getGroupStartLastReflesh() {
		return mUHomeSharedPrefences.getString(
				GROUPBUY_START_LAST_REFLESH_ISSUETIME, "");
	}
	
	public void setGroupStartLastScroll(String time) {
		mUHomeSharedPrefences
				.edit()
				.putString(GROUPBUY_START_LAST_SCROLL_ISSUETIME,
						time).commit();
	}

	public String getGroupStartLastScroll() {
		return mUHomeSharedPrefences.getString(
				GROUPBUY_START_LAST_SCROLL_ISSUETIME, "");
	}

	
	
	public void setAllOrdersLastReflesh(String time) {
		mUHomeSharedPrefences
				.edit()
				.putString(ALL_ORDRES_LAST_REFLESH_ISSUETIME,
						time).commit();
	}
	
	public String getAllOrdersLastReflesh() {
		return mUHomeSharedPrefences.getString(
				ALL_ORDRES_LAST_REFLESH_ISSUETIME, "");
	}
	
	
	public void setAllOrdersLastScroll(String time) {
		mUHomeSharedPrefences
				.edit()
				.putString(ALL_ORDERS_SCROLL_ISSUETIME,
						time).commit();
	}
	
	public String getAllOrdersLastScroll() {
		return mUHomeSharedPrefences.getString(
				ALL_ORDERS_SCROLL_ISSUETIME, "");
	}
	
	/**
	 * 兑吧更多记录时间
	 */
	public void setExchangeLastMore(String time) {
		// Uses its own key, so this time and the exchange refresh time are tracked independently.
		mUHomeSharedPrefences
				.edit()
				.putString(EXCHANGE_LAST_MORE_ISSUETIME, time).commit();
	}
	
	public String getExchangeLastMore() {
		return mUHomeSharedPrefences.getString(
				EXCHANGE_LAST_MORE_ISSUETIME, "");
	}
	
	public void setHouseLastReflesh(String time) {
		mUHomeSharedPrefences.edit().putString(HOUSE_LAST_REFLESH_ISSUETIME, time)
				.commit();
		
	}

	public String getHouseLastReflesh() {
		return mUHomeSharedPrefences.getString(HOUSE_LAST_REFLESH_ISSUETIME, "");
	}

	public void setHouseLastScroll(String time) {
			mUHomeSharedPrefences.edit().putString(HOUSE_LAST_SCROLL_ISSUETIME, time)
					.commit();
	}

	public String getHouseLastScroll() {
		return mUHomeSharedPrefences.getString(HOUSE_LAST_SCROLL_ISSUETIME, "");
	}

	public void setRouteLastReflesh(String time) {
		mUHomeSharedPrefences.edit().putString(ROUTE_LAST_REFLESH_ISSUETIME, time)
				.commit();
		
	}

	public String getRouteLastReflesh() {
		return mUHomeSharedPrefences.getString(ROUTE_LAST_REFLESH_ISSUETIME, "");
	}

	public void setRouteLastScroll(String time) {
		mUHomeSharedPrefences.edit().putString(ROUTE_LAST_SCROLL_ISSUETIME, time)
				.commit();
	}

	public String getRouteLastScroll() {
		return mUHomeSharedPrefences.getString(ROUTE_LAST_SCROLL_ISSUETIME, "");
	}

	public void setServiceLastScroll(String time) {
		mUHomeSharedPrefences.edit().putString(SERVICE_LAST_SCROLL_ISSUETIME, time)
				.commit();
	}

	public String getServiceLastScroll() {
		return mUHomeSharedPrefences.getString(SERVICE_LAST_SCROLL_ISSUETIME, "");
	}

	public void setServiceLastReflesh(String time) {
			mUHomeSharedPrefences.edit().putString(SERVICE_LAST_REFLESH_ISSUETIME, time)
					.commit();
	}

	public String getServiceLastReflesh() {
		return mUHomeSharedPrefences.getString(SERVICE_LAST_REFLESH_ISSUETIME, "");
	}

	public void setDiscountLastReflesh(String time) {
		mUHomeSharedPrefences.edit().putString(DISCOUNT_LIST_REFLESH_ISSUETIME, time)
				.commit();
		
	}

	public String getDiscountLastReflesh() {
		return mUHomeSharedPrefences.getString(DISCOUNT_LIST_REFLESH_ISSUETIME, "");
	}

	public void setDiscountLastScroll(String time) {
		mUHomeSharedPrefences.edit().putString(DISCOUNT_LIST_SCROLL_ISSUETIME, time)
						.commit();
	}

	public String getDiscountLastScroll() {
		return mUHomeSharedPrefences.getString(DISCOUNT_LIST_SCROLL_ISSUETIME, "");
	}

	public void setSellerLastReflesh(String time) {
		mUHomeSharedPrefences.edit().putString(SELLER_LIST_REFLESH_ISSUETIME, time)
				.commit();
	}

	public String getSellerLastReflesh() {
		return mUHomeSharedPrefences.getString(SELLER_LIST_REFLESH_ISSUETIME, "");
	}

	public void setSellerLastScroll(String time) {
		mUHomeSharedPrefences.edit().putString(SELLER_LIST_SCROLL_ISSUETIME, time)
				.commit();
	}

	public String getSellerLastScroll() {
		return mUHomeSharedPrefences.getString(SELLER_LIST_SCROLL_ISSUETIME, "");
	}

	/**
	 * 隐私协议书
	 */
	public void setAgree() {
		// Only ever set to true here; the flag returns to false only through cleanData(), which
		// wipes the whole file.
		mUHomeSharedPrefences.edit().putBoolean(ISAGREE, true).commit();

	}
	public boolean isAgree() {
		// Defaults to false, so a new user or community file reads as not agreed even when another
		// user's file has the flag set.
		return mUHomeSharedPrefences.getBoolean(ISAGREE, false);
	}


	public void setRentDeal(String s){
		// Lives in the same per-user file, so cleanData() removes it too.
		mUHomeSharedPrefences.edit().putString(RENT_DEAL, s).commit();

	}
	public String getRentDeal() {

		return mUHomeSharedPrefences.getString(RENT_DEAL, "");
	}

	public void clean() {
		// Drops only the cached instance; the file and its values stay on disk and are read again
		// if the same user and community return.
		instance = null;
	}

	/**
	 * 清除数据
	 */
	public void cleanData() {
		// Clears every key in the file chosen at construction, including the agreement flag, and
		// leaves other users' files untouched.
		mUHomeSharedPrefences.edit().clear().commit();
	}
}
