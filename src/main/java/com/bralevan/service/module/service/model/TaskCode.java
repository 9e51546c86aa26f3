/*
 * String codes for actions taken on an order track, such as forwarding, hanging, returning,
 * handling, adding teamwork, and requesting and reviewing hang relief. Each value equals its
 * constant's name, and interface fields are implicitly public static final.
 */
package com.bralevan.service.module.service.model;

public interface TaskCode {
	/***转派编码*/
	public static final String ACTION_FORWARD = "ACTION_FORWARD";
	/***催单编码*/
	public static final String ACTION_SUP = "ACTION_SUP";
	/***指派编码*/
	public static final String ACTION_URGENT = "ACTION_URGENT";
	/***挂起编码*/
	public static final String ACTION_HANG ="ACTION_HANG";
	/***退单编码*/
	public static final String ACTION_BACK = "ACTION_BACK";
	/***受理编码*/
	public static final String ACTION_HANDLE = "ACTION_HANDLE";
	/***协作编码*/
	public static final String ACTION_ADD_TEAMWORK = "ACTION_ADD_TEAMWORK";
	/***点赞*/
	public static final String ACTION_COMMENT = "ACTION_COMMENT";
	/***解挂申请编码*/
	public static final String ACTION_RELIEVE_HANG = "ACTION_RELIEVE_HANG";
	/***解挂审核(同意或不同意解挂)编码*/
	public static final String ACTION_HANG_VERIFY = "ACTION_HANG_VERIFY";
	
}
