/*
 * Flat record of one service order in a history list: ids for the order, organization, category
 * and track, display names, latest time, channel, result code and name, evaluation, remark and
 * flags.
 */
package com.bralevan.service.module.service.model;

public class ServiceHistoryInfo{
	/**此为服务编码，也为订单id，order/订单*/
	public String serviceOrderId;
	public String organId;
	public String categoryId;
	public String trackId;
	public String organName;
	public String busiTypeName;
	public String contactName;
	public String templateName;
	/**最新最后一条受理信息的时间*/
	public String createTime;
	public String chanel;
	/**订单状态,1=已完成，2=未完成*/
	public String resultCode;
	public String houseInfo;
	public boolean isNew;
	public String remark;
	public String evalue;
	public String resultName;
	public String templateInstName;
}
