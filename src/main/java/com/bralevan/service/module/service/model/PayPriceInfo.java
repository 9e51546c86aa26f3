/*
 * Serializable service fee entry that can hold child entries of the same type, forming a tree;
 * childs starts null, not empty.
 */
package com.bralevan.service.module.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PayPriceInfo implements Serializable{
	/**服务费*/
	public String serviceFee;
	/**服务名称*/
	public String serviceName;
	/**服务项目排序*/
	public int seqId;
	/**服务项目是否选中*/
	public boolean isChoosed;
	/**服务项目节点*/
	public ArrayList<PayPriceInfo> childs;
}
