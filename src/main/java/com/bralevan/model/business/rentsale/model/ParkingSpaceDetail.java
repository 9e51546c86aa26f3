/*
 * Holds the full detail of one parking-space listing as plain fields, each with a getter and
 * setter, and is Serializable, so a whole instance can pass through Java serialization.
 * PsReleaseModel's detail request declares its handler's result type as this class. Codes such as
 * release, rental, parking, deposit and advisory type are ints that read 0 until set, while text
 * and money values are strings.
 */
package com.bralevan.model.business.rentsale.model;

import java.io.Serializable;

public class ParkingSpaceDetail implements Serializable {
    private String userId;
    /**
     * An int here, while HouseListItem keeps rentalId as a String; moving an id between them needs
     * a conversion, for example Integer.parseInt("42") gives 42.
     */
    private int rentalId;
    private int releaseType;
    private int rentalType;
    /**
     * Integer code, like the release and rental types above.
     */
    private int parkingType;
    private String communityName;
    private String regionName;
    private String area;
    private String rentalTitle;
    private String rentalDesc;
    /**
     * Area and price stay strings, so a value such as "1200.50" keeps its exact text.
     */
    private String price;
    private String parkingPhoto;
    /**
     * Deposit mode and deposit option are separate int codes; both read 0 until set.
     */
    private int depositMode;
    private int depositOption;
    private int advisoryType;
    /**
     * Stored as text, so leading zeros or a plus sign in the number are kept.
     */
    private String advisoryTel;

    public int getParkingType() {
        return parkingType;
    }

    public void setParkingType(int parkingType) {
        this.parkingType = parkingType;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * A long here, whereas HouseListItem holds releaseTime as a String; it reads 0 until set.
     */
    private long releaseTime;

    public int getRentalId() {
        return rentalId;
    }

    public void setRentalId(int rentalId) {
        this.rentalId = rentalId;
    }

    public int getRentalType() {
        return rentalType;
    }

    public void setRentalType(int rentalType) {
        this.rentalType = rentalType;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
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

    public int getDepositMode() {
        return depositMode;
    }

    public void setDepositMode(int depositMode) {
        this.depositMode = depositMode;
    }

    public int getDepositOption() {
        return depositOption;
    }

    public void setDepositOption(int depositOption) {
        this.depositOption = depositOption;
    }

    public String getRentalTitle() {
        return rentalTitle;
    }

    public void setRentalTitle(String rentalTitle) {
        this.rentalTitle = rentalTitle;
    }

    public String getRentalDesc() {
        return rentalDesc;
    }

    public void setRentalDesc(String rentalDesc) {
        this.rentalDesc = rentalDesc;
    }

    public String getParkingPhoto() {
        return parkingPhoto;
    }

    public void setParkingPhoto(String parkingPhoto) {
        this.parkingPhoto = parkingPhoto;
    }

    public int getAdvisoryType() {
        return advisoryType;
    }

    public void setAdvisoryType(int advisoryType) {
        this.advisoryType = advisoryType;
    }

    public String getAdvisoryTel() {
        return advisoryTel;
    }

    public void setAdvisoryTel(String advisoryTel) {
        this.advisoryTel = advisoryTel;
    }
}
