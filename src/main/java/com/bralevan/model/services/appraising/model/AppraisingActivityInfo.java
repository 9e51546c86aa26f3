/*
 * Serializable activity: its id, its name and its employee list, which may be null.
 */
package com.bralevan.model.services.appraising.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppraisingActivityInfo implements Serializable{

	public int activityId;//活动id
	public String activityName;//活动名称
	public ArrayList<EmployeeDetailInfo> empeeList;//员工列表
}
