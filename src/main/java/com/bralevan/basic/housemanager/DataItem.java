/*
 * A plain field holder for one listing; id and imageUrls start non-null, so a reply that omits
 * them still gives an empty id and an empty list.
 */
package com.bralevan.basic.housemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * One listing row of the house lists (home search, recommendations).
 */
public class DataItem {
    public String id = "";
    public String communityName;
    public String houseTitle;
    public String expectPrice;
    public String roomType;
    public String area;
    public String orientation;
    public List<String> imageUrls = new ArrayList<>();
}
