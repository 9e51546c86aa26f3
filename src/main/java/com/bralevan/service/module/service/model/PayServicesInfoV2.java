package com.bralevan.service.module.service.model;

import java.io.Serializable;

/**
 * totalPrice is price times useCount divided by 100, as filled by OrderTrackInfoNew.fromJson.
 */
public class PayServicesInfoV2 implements Serializable{
	/***项目名称*/
	public String serviceName;
	/**单价*/
	public long price;
	/**使用数量*/
	public float useCount;
	/**项目单位*/
	public String unit;
	/**收费补贴方式*/
	public int type;
	/**型号*/
	public String model;
	/**项目类型*/
	public String catalogName;
	/**总价*/
	public float totalPrice;
	
}
