/*
 * Holds one page of activity list results: the paging numbers and the items.
 */
package com.bralevan.model.activities.actmanage.model;

import java.util.List;

public class ActListInfo {
	public int pageNo;
	public int pageSize;
	public int totalPage;
	public List<ActListItemInfo> actInfoList;
}
