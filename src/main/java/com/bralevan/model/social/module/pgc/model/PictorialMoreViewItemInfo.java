/*
 * One small "see more" item with counts stored as strings; PictorialProcessor sets styleType to
 * SMALL_ONE_PIC for every item.
 */
package com.bralevan.model.social.module.pgc.model;

/**
 * PGC 详情 查看更多小列表信息
 */
public class PictorialMoreViewItemInfo {
	
	public String title;
	public String channelName;
	public String likeItTotal;
	public String commentTotal;
	public String pic;
	public String objId;
	public String objType;
	public int styleType; // PGC 样式
}
