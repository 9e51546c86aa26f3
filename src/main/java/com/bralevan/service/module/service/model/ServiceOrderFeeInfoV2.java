/*
 * Groups an order's fees: a total as a long, discount and receivable amounts as strings, and
 * material and paid-service lists.
 */
package com.bralevan.service.module.service.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderFeeInfoV2 {
	/**总费用*/
	public long totalFee;
	/**耗材信息*/
	public List<MaterielsInfoV2> materielsInfoV2 ;
	/**服务信息*/
	public List<PayServicesInfoV2> payServicesInfoV2 ;

	/**优惠费用*/
	public String preferentialFee;
	/**应收费用*/
	public String receivableFee;

	/**
	 * Creates both lists empty so they are not null right after construction.
	 */
	public ServiceOrderFeeInfoV2(){
		materielsInfoV2 = new ArrayList<MaterielsInfoV2>();
		payServicesInfoV2 = new ArrayList<PayServicesInfoV2>();
	}
}
