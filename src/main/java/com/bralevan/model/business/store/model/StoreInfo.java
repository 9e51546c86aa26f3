/*
 * Serializable holder for one store's id, name, address, phone, business hours and picture, filled
 * from one serviceProviderList entry.
 */
package com.bralevan.model.business.store.model;

import java.io.Serializable;

public class StoreInfo implements Serializable {

    /** 商家id */
    public int id;
    /** 商家名称 */
    public String name;
    /** 商家地址 */
    public String address;
    /** 商家电话 */
    public String phone;
    /** 营业时间 */
    public String businessHours;
    /** 商家图片 */
    public String picture;
}
