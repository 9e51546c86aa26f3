/*
 * Maps each server task code to the intent action of the page it opens. Every value() equals its
 * constant's name, so valueOf(code) finds the constant.
 */
package com.bralevan.base.config;

/**
 * Task module codes sent by the server (value()) and the action of the page each opens
 * (tagName()).
 */
public enum TaskCodeEnum {

	TOPIC_DETAIL("TOPIC_DETAIL", "com.bralevan.smartestate.action.TOPIC_DETAIL"),
	ARTICLE_DETAIL("ARTICLE_DETAIL", "com.bralevan.smartestate.action.PICTORIAL_DETAIL"),
	/**
	 * Actions repeat: ENJOY and NEIGHBORHOOD_CIRCLE share one action, as do MAIN_STATION and
	 * ACTIVITY_DETAIL, so an action does not identify a single code.
	 */
	ENJOY("ENJOY", "com.bralevan.smartestate.action.MAIN"),
	MAIN_STATION("MAIN_STATION", "com.bralevan.smartestate.action.ACT_MANAGE_DETAIL"),
	ACTIVITY_DETAIL("ACTIVITY_DETAIL", "com.bralevan.smartestate.action.ACT_MANAGE_DETAIL"),
	SURVEY_DETAIL("SURVEY_DETAIL", "com.bralevan.smartestate.action.WEBVIEW_H5"),
	INVITE_NEIGHBOR("INVITE_NEIGHBOR", "com.bralevan.smartestate.action.SHARE_APP_MAIN"),
	PROFILE_PAGE("PROFILE_PAGE", "com.bralevan.smartestate.action.PROFILE"),
	CHAT_SQUARE("CHAT_SQUARE", "com.bralevan.smartestate.action.TALK_LIST"),
	ACTIVITY_SQUARE("ACTIVITY_SQUARE", "com.bralevan.smartestate.action.ACT_MANAGE_LIST"),
	NEIGHBORHOOD_CIRCLE("NEIGHBORHOOD_CIRCLE", "com.bralevan.smartestate.action.MAIN");

	private final String value;
	private final String tagName;

	TaskCodeEnum(String value, String tagName) {
		this.value = value;
		this.tagName = tagName;
	}

	public String value() {
		return value;
	}

	public String tagName() {
		return tagName;
	}
}
