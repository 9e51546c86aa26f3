/*
 * Holds one page of seller records together with its paging information.
 */
package com.bralevan.model.business.businesscircle.model;

import com.bralevan.model.common.model.PageInfo;

import java.util.List;

public class SellerInfoList {

	public PageInfo pageInfo;
	
	public List<SellerInfo> sellerInfos;
	
}
