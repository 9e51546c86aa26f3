/*
 * Pairs paging data with one page of service history records; the record list starts empty and the
 * paginator null.
 */
package com.bralevan.service.module.service.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryListV2 {
	/**分页信息*/
	public PaginatorInfo mPaginatorInfo;
	/**服务历史信息*/
	public List<ServiceHistoryInfo> mServiceHistoryInfos = new ArrayList<ServiceHistoryInfo>();
}
