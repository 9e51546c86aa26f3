/*
 * Holds the navigation and page action ids; build sets paths only for MAIN_TAB and PAGE, leaving
 * the local and preference ids without one here.
 */
package com.bralevan.model.basic.home.action;

import com.framework.lib.net.BaseRequestBuilder;

public class SanyMenuRequestSetting extends BaseRequestBuilder{

	public static final int MAIN_TAB = id();

	public static final int MAIN_TAB_LOCAL = id();
	
	/**
	 * 多级菜单接口id
	 */
	public static final int PAGE = id();

	public static final int PAGE_LOCAL = id();
	
	public static final int GET_MORE_MENU_LOCAL_SP = id();

	public static final int GET_COMMON_MENU_LOCAL_SP = id();
	public SanyMenuRequestSetting(int actionId, Object actionData) {
		super(actionId, actionData);
	}

	@Override
	public void build(int actionID, Object data) {
		// Both paths end with "?", and neither branch sets a post mode.
		if (MAIN_TAB == actionID) {
			url("terrace-service-app/navigate/selectNavigateByAppId?");
		} else if(PAGE == actionID){
			url("terrace-service-app/terracePage/selectByPageId?");
		}
	}
}
