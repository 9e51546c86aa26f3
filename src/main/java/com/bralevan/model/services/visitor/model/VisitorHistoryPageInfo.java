/*
 * Paging state for a visitor history query: page to fetch and page total.
 */
package com.bralevan.model.services.visitor.model;

public class VisitorHistoryPageInfo {

	/**
	 * 查询页数
	 */
	public int pageNo;
	
	/**
	 * 总页数
	 */
	public int totalPage;
}
