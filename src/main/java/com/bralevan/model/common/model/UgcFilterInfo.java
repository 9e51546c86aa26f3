package com.bralevan.model.common.model;

/**
 * <p/>生活圈 分享实体类 （举报）
 *
 */
public class UgcFilterInfo {
	
	/**
	 * 目标类型
	 */
	public String objType;
	
	/**
	 * 生活圈帖子id
	 */
	public String objId;
}
