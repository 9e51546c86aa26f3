/*
 * Holds one page of discount entries together with its paging information.
 */
package com.bralevan.model.business.businesscircle.model;

import com.bralevan.model.common.model.PageInfo;

import java.util.List;

public class DiscountInfoList {

	public PageInfo pageInfo;
	
	public List<DiscountInfo> discountInfos;
	
}
