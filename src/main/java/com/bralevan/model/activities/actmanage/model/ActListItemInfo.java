/*
 * One activity entry of an ActListInfo page; flags and status are strings, while times and counts
 * are ints.
 */
package com.bralevan.model.activities.actmanage.model;

import java.util.List;

public class ActListItemInfo {
	public int actId;
	public String actName;
	public String actType;
	public String isRecommend;
	public int startTime;
	public int endTime;
	public String actStatus;
	public int joinCount;
	public int readCount;
	public List<String> actPic;
}
