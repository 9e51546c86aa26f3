/*
 * One rental record: the renter, order id, create, order and return dates, status, and the goods'
 * name, images and prices.
 */
package com.bralevan.model.social.module.idle.model;

public class IdleRentHistoryInfo {

    public String userName;
    public String orderId;
    public String goodName;
    public String userId;
    public String createDate;
    public String orderDate;
    public String returnDate;
    public int status;
    public String goodImgs;
    public String marketPrice;
    public String creatorId;
    public String salePrice;
}
