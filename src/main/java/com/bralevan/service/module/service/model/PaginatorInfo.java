/*
 * Paging parameters (total count, page length and page number), all kept as strings.
 */
package com.bralevan.service.module.service.model;

public class PaginatorInfo {
	/**总记录条数*/
	public String totalCount;
	/**需要的记录条数*/
	public String pageLength;
	/**需要获取的第几页*/
	public String pageNo;
}
