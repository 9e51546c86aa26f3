package com.bralevan.model.business.businesscircle.model;

import java.io.Serializable;

/**
 * Serializable, so every field type must be serializable too; sellerInfo is, since SellerInfo
 * implements Serializable.
 */
public class DiscountInfo implements Serializable {

    public int sid;
    /** 卖家ID */
    public int sellerId;
    /** 卖品状态，1：上架，0：下架 */
    public int status;
    /** 卖品名称 */
    public String name;
    /** 是否支持外卖，1是支持，0否不支持 */
    public int isDispatch;
    /** 原价，单位: 元 */
    public String retailPrice;
    /** 优惠开始时间 */
    public String validStartTime;
    /** 卖品终止时间 */
    public String validEndTime;
    /** 优惠类型，0：折扣，1：买赠 */
    public int type;
    /** 卖品优惠图片 */
    public String pic1;
    /** 卖品优惠图片 */
    public String pic2;
    /** 卖品优惠图片 */
    public String pic3;
    /** 卖品优惠图片 */
    public String pic4;
    /** 卖品优惠图片 */
    public String pic5;
    /** 优惠的具体描述 */
    public String desc;
    /** 备注 */
    public String remark;
    /** 更新时间 */
    public String updateTime;
    
    /** 是否支持预定，0不支持，1支持 */
    public int isOrder;
    
    /**
     * Owning seller. SellerInfo.discounts points back the other way, so a seller and its offers
     * can form a cycle.
     */
    public SellerInfo sellerInfo;

}
