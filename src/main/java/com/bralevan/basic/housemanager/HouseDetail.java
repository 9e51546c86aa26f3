/*
 * A field holder for a listing's detail page, with every value kept as text. roomLabelInfos starts
 * as an empty list and each label's name as an empty string, while imageUrls has no default and
 * stays null when the reply omits it.
 */
package com.bralevan.basic.housemanager;

import java.util.ArrayList;
import java.util.List;

/**
 * A listing's detail; its labels are shown as tags.
 */
public class HouseDetail {
    public String houseTitle;
    public String communityName;
    public String agencyMobile;
    public List<RoomLabel> roomLabelInfos = new ArrayList<>();
    public List<String> imageUrls;
    public String roomType;
    public String area;
    public String expectPrice;
    public String unitPrice;
    public String orientation;
    public String floorType;
    public String decoration;
    public String doorElevator;
    public String buildYear;
    public String areaCovered;
    public String buildingType;
    public String propertyName;
    public String plotRatio;
    public String greenCoverage;

    public static class RoomLabel {
        public String name = "";
    }
}
