/*
 * List type constants: 1 for arrival lists, 2 for shipment lists.
 */
package com.bralevan.model.services.express.action;

public interface ExpressConfig {
	
	/**
	 * 列表类型：到货列表
	 */
	public static final int RECEIVE = 1;
	
	/**
	 * 列表类型：发货列表
	 */
	public static final int SEND = 2;

}
