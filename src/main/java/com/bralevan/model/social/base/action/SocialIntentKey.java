/*
 * String key constants and int code constants kept together as static fields of one final class.
 * The key values are not uniform in style, for example classifyId is camelCase while the rest are
 * snake_case, so readers must match each value exactly. The goods-type request and result codes
 * are consecutive but distinct, so a handler can tell them apart.
 */
package com.bralevan.model.social.base.action;

public final class SocialIntentKey {
	
	/**
	 * 分类id
	 */
	public static final String CLASSIFY_ID = "classifyId";
	
	/**
	 * 标签id
	 */
	public static final String LABEL_ID = "label_id";
	
	/**
	 * 发布新的知识问答 
	 */
	public static final String SEND_QUIZ_INFO = "send_quiz_info";
	
	/**
	 * 是否评论
	 */
	public static final String IS_COMMENT_BTN = "is_comment_btn";
	
	/**
	 * 二手物品vo
	 */
	public static final String IDLE_VO = "idle_vo";
	/**
	 * 二手物品标题 
	 */
	public static final String IDLE_TITLE = "idle_title";
	/**
	 * 选择type  
	 */
	public static final String GOODS_TYPE = "goods_type";
	/**
	 * 货物的状态
	 */
	public static final String STATUS = "status";
	
	/**
	 * 请求：选择二手物品类型
	 */
	public static final int SELECT_GOODS_TYPE_REQCODE = 0x1277;
	
	/**
	 * 选择返回码：选择二手物品类型
	 */
	public static final int SELECT_GOODS_TYPE_RESULTCODE = 0x1278;
	
	/**
	 * 求助types
	 */
	public static final int SELECT_HELP_TYPE = 0X2765;
	
	/**
	 * help card 
	 */
	public static final String HELP_CARD = "help_card";
	
	/**
	 * update card 
	 */
	public static final int UPDATE_IDLE_REQUEST = 0X2745;
}
