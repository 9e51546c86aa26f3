/*
 * Describes one reward item by name, price, brand, type, icons and links, with two sets of int
 * codes: PACKET_TYPE_* for the reward kind and TYPE_* for what the item leads to.
 */
package com.bralevan.model.common.model;

/**
 * 红包实体类
 */
public class RedPacketEntity {
    /** 实体补贴 */
    public static final int PACKET_TYPE_ENTITY = 10;
    /** 红包 */
    public static final int PACKET_TYPE_REDPACKET = 20;
    /** 优惠券 */
    public static final int PACKET_TYPE_TICKET = 30;
    /** U家购 */
    public static final int PACKET_TYPE_UHOMEBUY = 40;
    /** 家政服务 */
    public static final int PACKET_TYPE_HOMESERVICE = 50;
    /** 画报 */
    public static final int PACKET_TYPE_PICTORIAL = 60;

    /**
     * TYPE_* codes run 0 to 2 and PACKET_TYPE_* codes 10 to 60, so the two sets never share a
     * value.
     */
    public static final int TYPE_PRIZE = 0;                   				//描述：固定值，代表是奖励商品;

    public static final int TYPE_SERVICE = 1;                   			//描述：固定值，代表是报修后的服务;

    public static final int TYPE_ADV = 2;                   				//描述：固定值，代表报修后进入的活动

    /** 奖励系统ID*/
    public String prizeSid;
    /**  商品名称 */
    public String prizeName;
    /**  物品价格 */
    public double price;
    /**  品牌名称 */
    public String brandName;
    /**  品牌LOGO */
    public String brandLogo;
    /**  商品类型 */
    public int prizeType;
    public String forwardUrl;
    /**  物品描述1 */
    public String prizeIcon;
    public int avdFlag;
    /**  物品描述2 */
    public String avdUrl;
}
