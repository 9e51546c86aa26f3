/*
 * The body of a new order; quantity is a primitive int, so it is 0 unless set.
 */
package com.bralevan.basic.nativewater;

/**
 * 送水下单请求
 */
public class ReqAddWater {
    public String address;
    public String expectedTime;
    public String mobile;
    public String description;
    public int quantity;
    public String productId;
}
