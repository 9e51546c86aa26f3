/*
 * One page of visitor history: the list of history items plus the paging numbers that go with it.
 */
package com.bralevan.model.services.visitor.model;

import java.util.List;

public class VisitorHistoryInfo {

	public List<VisitorHistoryItemInfo> infos;
	
	/**
	 * 总的页码
	 */
	public int totalPage;
	
	/**
	 * 每一页的长度
	 */
	public int pageLength;
	
	/**
	 * 当前页码
	 */
	public int pageNo;
}
