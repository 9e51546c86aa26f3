/*
 * Holds one service tab: its code, type and name, all as strings.
 */
package com.bralevan.service.module.service.model;

public class ServiceListTabInfo {
	//服务Id
	public String instCode;
	//服务类型，（1:非收费服务；2:收费服务）
	public String type;
	//服务名称
	public String name;
}
