/*
 * String codes for the nodes of an order's track, such as submit, dispatch, take, pay, deal,
 * check, over, evaluate, cancel and close. Each value is spelled exactly like its constant's name,
 * including NODE_DS_EVLUATE and NODE_DS_USER_DEFINRED, so a received code has to use that same
 * spelling to match by equals.
 */
package com.bralevan.service.module.service.model;

public interface TrackCode {
		public static final String NODE_DS_SUBMIT = "NODE_DS_SUBMIT";
		/***派单*/
		public static final String NODE_DS_DISPATCH = "NODE_DS_DISPATCH";
		/***受理*/
		public static final String NODE_DS_TAKE = "NODE_DS_TAKE";
		/***支付*/
		public static final String  NODE_DS_PAY = "NODE_DS_PAY";
		/***结单*/
		public static final String  NODE_DS_OVER = "NODE_DS_OVER";
		/***评价*/
		public static final String  NODE_DS_EVLUATE = "NODE_DS_EVLUATE";
		/***处理*/
		public static final String  NODE_DS_DEAL = "NODE_DS_DEAL";
		/***客服校验*/
		public static final String  NODE_DS_CHECK = "NODE_DS_CHECK";
		/***转派*/
		public static final String   NODE_DS_RECALL= "NODE_DS_RECALL";
		/***自定义*/
		public static final String   NODE_DS_USER_DEFINRED= "NODE_DS_USER_DEFINRED";
		/***取消*/
		public static final String  NODE_DS_CANCEL= "NODE_DS_CANCEL";
		public static final String  NODE_DS_PAID_NEW = "NODE_DS_PAID_NEW";
		public static final String  NODE_DS_CLOSE = "NODE_DS_CLOSE";
}
