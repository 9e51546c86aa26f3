/*
 * A seller record with contact details, five picture fields and a list of DiscountInfo entries,
 * each of which has its own SellerInfo field, so the two types can refer to each other.
 */
package com.bralevan.model.business.businesscircle.model;

import java.io.Serializable;
import java.util.List;

public class SellerInfo implements Serializable {
	
    public int sid;
    public int status;
    /** 商家名称 */
    public String name;
    /** 商家地址 */
    public String address;
    /** 商家电话 */
    public String phoneNumber;
    /** 商家图片 */
    public String pic1;
    /** 商家图片 */
    public String pic2;
    /** 商家图片 */
    public String pic3;
    /** 商家图片 */
    public String pic4;
    /** 商家图片 */
    public String pic5;
    /** 更新时间 */
    public String updateTime;
    
    public List<DiscountInfo> discounts;

}
