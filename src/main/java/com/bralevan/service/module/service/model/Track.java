/*
 * Holds one entry of an order's track timeline: type, name, time with day and minute parts,
 * hasLine, an OrderTrackInfoNew node and a task's Supinfo, Rotateinfo, Comment, Urgentinfo and
 * Hanginfo parts; the two constants hold "track" and "task".
 */
package com.bralevan.service.module.service.model;

public class Track{
	public static final String TRACK_GROUP_TYPE_TRACK = "track";
	public static final String TRACK_GROUP_TYPE_TASK = "task";
	public String trackType;
	public String trackTypeName;
	public String trackTime;
	public int hasLine;
	public OrderTrackInfoNew trackInfoNew;
	/**天数*/
	public String trackTimeDays;
	/**分钟*/
	public String trackTimeMinutes;

	/**催单信息*/
	public OrderTrackInfoNew.Task.Supinfo supinfo;
	public String trackGroupType;
	/**转派信息*/
	public OrderTrackInfoNew.Task.Rotateinfo rotateinfo;
	/**留言信息*/
	public OrderTrackInfoNew.Task.Comment comment;
	/**
	 * 赞赏信息
	 */
	public OrderTrackInfoNew.Task.Urgentinfo urgentinfo;
	/**
	 * 挂起时间信息
	 */
	public OrderTrackInfoNew.Task.Hanginfo hanginfo;
}
