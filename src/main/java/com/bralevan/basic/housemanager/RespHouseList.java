/*
 * data starts as an empty list and count at 0, so an omitted field reads as no listings.
 */
package com.bralevan.basic.housemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of listings and the total the server holds for the query.
 */
public class RespHouseList {
    public List<DataItem> data = new ArrayList<>();
    public int count;
}
