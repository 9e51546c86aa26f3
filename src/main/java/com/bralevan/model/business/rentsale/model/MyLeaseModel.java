/*
 * Describes one of the user's own listings, and its item type is the rentalType code, so the row
 * layout follows the rental type.
 */
package com.bralevan.model.business.rentsale.model;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

public class MyLeaseModel implements MultiItemEntity {
    private String rentalId;
    private String housePhoto;
    private String rentalTitle;
    private String area;
    private String price;
    private int releaseType;
    private String regionName;
    private int rentalType;
    private String houseType;

    @Override
    public int getItemType() {
        // 0 until rentalType is filled.
        return this.rentalType;
    }
}
