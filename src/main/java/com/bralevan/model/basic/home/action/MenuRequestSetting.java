/*
 * Holds the menu action ids and sets paths for only two of them, MENU_LIST_NEW and
 * GET_COMMON_MENU; every other id gets no path from build.
 */
package com.bralevan.model.basic.home.action;

import com.framework.lib.net.BaseRequestBuilder;

public class MenuRequestSetting extends BaseRequestBuilder {

	/**
	 * Several of these ids are not final, so unlike the final ones they can be reassigned at
	 * runtime.
	 */
	public static int MENU_LIST_NEW = id();

	public static int GET_BASE_MENU_LOCAL = id();

	public static int GET_ACTIVITY_MENU_LOCAL = id();

	public static final int GET_COMMON_MENU = id();

	public static int GET_COMMON_MENU_LOCAL_SP = id();

	public static int GET_MORE_MENU_LOCAL_SP = id();

	public static final int MAIN_TAB = id();

	public static final int MAIN_TAB_LOCAL = id();

	public static final int PAGE = id();

	public static final int PAGE_LOCAL = id();
	
	public static final int SANY_GET_MORE_MENU_LOCAL_SP = id();

	public static final int SANY_GET_COMMON_MENU_LOCAL_SP = id();

	public MenuRequestSetting(int actionId, Object actionData) {
		super(actionId, actionData);
	}

	@Override
	public void build(int actionID, Object data) {
		if (MENU_LIST_NEW == actionID) {
			// The trailing "?" is part of the string handed to url.
			url("bms-api/menu-api/menuList2?");
		} else if (GET_COMMON_MENU == actionID) {
			url("bms-api/menu-api/commonMenuList?");
		}
	}

}
