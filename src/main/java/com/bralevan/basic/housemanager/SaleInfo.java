/*
 * A field holder whose houseId starts as an empty string; the name, time, price and status fields
 * stay null until a reply sets them.
 */
package com.bralevan.basic.housemanager;

/**
 * One of my sale listings.
 */
public class SaleInfo {
    public String houseId = "";
    public String houseName;
    public String createTime;
    public String expectPrice;
    public String statusValue;
}
