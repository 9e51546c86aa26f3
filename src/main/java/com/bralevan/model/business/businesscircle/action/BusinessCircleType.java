/*
 * Maps each business-circle action id to its request URL. The five constants get their values from
 * the inherited id() when the class loads. build() picks the endpoint for the action it is given,
 * and the two list actions also switch to a form POST.
 */
package com.bralevan.model.business.businesscircle.action;

import com.framework.lib.net.BaseRequestBuilder;

public class BusinessCircleType extends BaseRequestBuilder {

	/**
	 * These values are what build() and the processor compare action ids against, so they must be
	 * used rather than literal numbers.
	 */
	public static final int SELLER_LIST = id(); // 商家列表

	public static final int DISCOUNT_LIST = id(); // 优惠列表

	public static final int SELLER_DETAIL = id(); // 商家详情

	public static final int DISCOUNT_DETAIL = id(); // 优惠详情

	public static final int GET_TYPE = id(); // 获取全部商家类型

	public BusinessCircleType(int id, Object data) {
		super(id, data);
	}

	@Override
	public void build(int action, Object data) {
		// An action id that matches none of these branches sets no URL here.
		if(action == SELLER_DETAIL){
			url("uhomecp-app/rest-api/v1/community-merchant/merchant-detail.json?");
		}else if(action == DISCOUNT_DETAIL){
			url("uhomecp-app/rest-api/v1/community-merchant/item-detail.json?");
		}else if(action == GET_TYPE){
			url("uhomecp-app/common/findDictionaryInfo.json?code=ECOMM_TYPE_CODE");
		}else if(action == SELLER_LIST){
			url("uhomecp-app/rest-api/v1/community-merchant/merchant-list.json"). postForm();
		}else if(action == DISCOUNT_LIST){
			url("uhomecp-app/rest-api/v1/community-merchant/item-list.json"). postForm();
		}
	}

}
