/*
 * The request body fields; expectPrice is a boxed Integer, so it can be left null when no price is
 * given.
 */
package com.bralevan.basic.housemanager;

/**
 * The form sent to list a house for sale or rent.
 */
public class ReqHouseSaled {
    public String communityId;
    public String roomId;
    public String name;
    public String gender;
    public String mobile;
    public Integer expectPrice;
    public String houseDesc;
    public String leaseStartTime;
}
