/*
 * Bare constants with no codes; a choice is identified by name or ordinal, and ordinals shift if
 * constants are reordered.
 */
package com.bralevan.base.config;

/**
 * Share targets and the actions offered beside them in the share panels.
 */
public enum ShareChanel {
	SHARE_CHANEL_WEICHAT,
	SHARE_CHANEL_PYQ,
	SHARE_CHANEL_QQ,
	SHARE_CHANEL_SMS,
	SHARE_MINI_PROGRAM,
	SHARE_CHANEL_UGC,
	SHARE_CHANEL_DELETE,
	SHARE_CHANEL_UNINTERESTED,
	SHARE_CHANEL_SHELVES,
	SHARE_CHANEL_SELLOUT,
	SHARE_CHANEL_EDIT,
	SHARE_CHANEL_REPORT
}
