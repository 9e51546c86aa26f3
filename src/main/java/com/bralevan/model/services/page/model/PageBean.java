package com.bralevan.model.services.page.model;

import java.io.Serializable;

/**
 * 
 * 收藏便民服务实体
 */
public class PageBean implements Serializable {
	
	
	/**便民服务名称*/		
	public String name;			
	/**便民服务类型*/
	public int category;	
	/**便民服务类型名称*/
	public String categoryName;
	/**版本ID*/
	public int version;
	/**便民服务ID*/
	public int convenientId;
	/**联系方式*/
	public String tel;
	/**地址*/
	public String address;
	/**是否为常用便民服务   0, 未标记为常用                                                         
						  1 标记为常用*/
	public int isCommonUse;							
	
	
}
