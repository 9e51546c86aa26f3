/*
 * Plain holder for an order's base data: organization, category id as an int, a JSON string of
 * base info, order and track ids, and type flags.
 */
package com.bralevan.service.module.service.model;

public class WarpOrderBaseInfoV2 {
	/**机构id*/
	public String organId;
	/**二级目录Id*/
	public int categoryId;
	/**拼地一个JSON串*/
	public String orderBaseInfo;
	/**工单类型：1=“自动”，0=“手动”*/
	public String orderBusiType;
	/**订单id*/
	public String orderId;
	/**订单模板类型：0：新建模板；1：升级模板*/
	public String orderTemplateType;
	/**订单明细类型：0：第一条订单明细*/
	public String orderTrackId;
	
}
