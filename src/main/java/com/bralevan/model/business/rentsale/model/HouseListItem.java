/*
 * Describes one entry in a rental or sale listing, with a getter and setter per field. PSListBean
 * reuses it for parking spaces, which is why it carries both a house photo and a parking photo.
 * Price, area and the room counts are kept as strings exactly as received, while the release type,
 * rental type, deposit option and shine status are integer codes. getItemType reports the value
 * passed to the only constructor, which a multi-type recycler adapter can use to pick a row
 * layout. Every field is a String or an int, so Serializable needs nothing extra.
 */
package com.bralevan.model.business.rentsale.model;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import java.io.Serializable;

public class HouseListItem implements MultiItemEntity, Serializable{
    private String rentalId;
    private String housePhoto;
    private String rentalDesc;
    private String parkingPhoto;
    private String rentalTitle;
    private String area;
    private String communityName;
    /**
     * Price and the size fields below are strings, so no number parsing or rounding happens in
     * this class.
     */
    private String price;
    private String room;
    private String hall;
    private String toilet;
    private String regionName;

    /**
     * Integer codes that read 0 until a setter runs.
     */
    private int releaseType;
    private int rentalType;
    private int depositOption;

    /**
     * Kept as text here, whereas ParkingSpaceDetail stores its release time as a long.
     */
    private String releaseTime;

    public String getRentalDesc() {
        return rentalDesc;
    }

    public void setRentalDesc(String rentalDesc) {
        this.rentalDesc = rentalDesc;
    }

    public int getDepositOption() {
        return depositOption;
    }

    public void setDepositOption(int depositOption) {
        this.depositOption = depositOption;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getParkingPhoto() {
        return parkingPhoto;
    }

    public void setParkingPhoto(String parkingPhoto) {
        this.parkingPhoto = parkingPhoto;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getRentalId() {
        return rentalId;
    }

    public void setRentalId(String rentalId) {
        this.rentalId = rentalId;
    }

    public String getRentalTitle() {
        return rentalTitle;
    }

    public void setRentalTitle(String rentalTitle) {
        this.rentalTitle = rentalTitle;
    }

    public String getHousePhoto() {
        return housePhoto;
    }

    public void setHousePhoto(String housePhoto) {
        this.housePhoto = housePhoto;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getToilet() {
        return toilet;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public int getRentalType() {
        return rentalType;
    }

    public void setRentalType(int rentalType) {
        this.rentalType = rentalType;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * Another integer code that reads 0 until set.
     */
    private int shineStatus;

    public int getShineStatus() {
        return shineStatus;
    }

    public void setShineStatus(int shineStatus) {
        this.shineStatus = shineStatus;
    }

    /**
     * The initializer value 1 is always replaced, because the only constructor assigns this field.
     */
    int itemType = 1;

    /**
     * Only constructor, so every instance must be given an item type; the listing fields start
     * null or 0 until their setters run.
     */
    public HouseListItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * @return The itemType
     */
    @Override
    public int getItemType() {
        // The value is fixed at construction and is never derived from rentalType or releaseType.
        return itemType;
    }
}
