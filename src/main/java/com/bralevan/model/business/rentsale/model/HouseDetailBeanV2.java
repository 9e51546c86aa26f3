package com.bralevan.model.business.rentsale.model;

/**
 * Detail of one house listing (lease or sale), filled from the detail response's "data" by the
 * request's dataType. Codes are kept as text, so the release form can send them back as read.
 */
public class HouseDetailBeanV2 {
    public String leaseId;
    public String userId;
    public String cityId;
    public String communityId;
    public String buildId;
    public String unitId;
    public String houseId;
    /** "4" while the listing is on sale. */
    public String releaseType;
    public int rentalType;
    public String room;
    public String hall;
    public String toilet;
    public String area;
    public String floor;
    public String totalFloor;
    public String price;
    public String rentalTitle;
    public String rentalDesc;
    public String housePhoto;
    /** Comma-separated facility codes, e.g. "a,c". */
    public String houseFacility;
    public String isElevator;
    public String decorationLevel;
    public String depositMode;
    public String checkInTime;
    public int advisoryType;
    public String advisoryTel;

    public String getUserId() {
        return userId;
    }

    public String getHousePhoto() {
        return housePhoto;
    }

    public String getHouseFacility() {
        return houseFacility;
    }

    public int getAdvisoryType() {
        return advisoryType;
    }

    public String getAdvisoryTel() {
        return advisoryTel;
    }
}
