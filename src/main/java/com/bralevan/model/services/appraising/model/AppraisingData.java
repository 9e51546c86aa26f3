/*
 * Serializable result of the employee-list request: paging info and activities, either of which
 * may be null.
 */
package com.bralevan.model.services.appraising.model;

import com.bralevan.model.common.model.PaginatorInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AppraisingData implements Serializable{

	public PaginatorInfo paginator;
	public ArrayList<AppraisingActivityInfo> activityList;
}
