/*
 * A field holder in which houseId starts as an empty string while the other fields start null
 * until a reply fills them.
 */
package com.bralevan.basic.housemanager;

/**
 * One of my rental listings.
 */
public class LeaseInfo {
    public String houseId = "";
    public String houseName;
    public String createTime;
    public String expectPrice;
    public String statusValue;
}
