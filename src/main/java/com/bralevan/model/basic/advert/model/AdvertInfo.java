/*
 * Holds one advert's display data and lets Android pass it between components as a Parcelable.
 * writeToParcel and the CREATOR's createFromParcel handle the same thirteen fields in the same
 * order, with ints and strings interleaved, so the reader consumes exactly what the writer
 * produced. The public txAdListItemInfo field is never written, so a copy rebuilt from a parcel
 * has it null. The version, updateTime and typeName fields have no accessors and are touched only
 * by the parcel code.
 */
package com.bralevan.model.basic.advert.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告信息
 */
public class AdvertInfo implements Parcelable {
    /**广告类型*/
    private String type;
    /**广告标题*/
    private String title;
    /**广告图片*/
    private String pic;
    /**广告跳转链接*/
    private String href;
    /**广告唯一识别ID*/
    private int advertisingId;
    /**广告位ID*/
    private String typeId;
    /**滚动轮播广告的播放顺序*/
    private int sortNum;
    /**滚动轮播广告的播放时长（秒）*/
    private int runingSecond;
    /**是否已读*/
    private int isRead;
    /**广告位编号*/
    private int position;
    private int version;
    private String updateTime;
    private String typeName;
    /**
     * 腾讯广告
     */
    public TxAdListItemInfo txAdListItemInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(int advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRuningSecond() {
        return runingSecond;
    }

    public void setRuningSecond(int runingSecond) {
        this.runingSecond = runingSecond;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, since every written field is an int
        // or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. Adding, removing or reordering a write
        // needs the same change in createFromParcel, or later reads pick up the wrong values or
        // types.
        dest.writeInt(advertisingId);
        dest.writeString(href);
        dest.writeInt(isRead);
        dest.writeString(pic);
        dest.writeInt(position);
        dest.writeInt(runingSecond);
        dest.writeInt(sortNum);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeString(updateTime);
        dest.writeInt(version);
    }


    /**
     * Android reads this static CREATOR field to rebuild instances from a parcel and to allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<AdvertInfo> CREATOR = new Parcelable.Creator<AdvertInfo>() {

        @Override
        public AdvertInfo[] newArray(int size) {
            // Returns an array of nulls that the framework fills in.
            return new AdvertInfo[size];
        }

        @Override
        public AdvertInfo createFromParcel(Parcel source) {
            // The no-argument constructor leaves every field at its default. Each read then fills
            // one field in the writer's order, and txAdListItemInfo stays null.
            AdvertInfo item = new AdvertInfo();
            item.advertisingId = source.readInt();
            item.href = source.readString();
            item.isRead = source.readInt();
            item.pic = source.readString();
            item.position = source.readInt();
            item.runingSecond = source.readInt();
            item.sortNum = source.readInt();
            item.title = source.readString();
            item.type = source.readString();
            item.typeId = source.readString();
            item.typeName = source.readString();
            item.updateTime = source.readString();
            item.version = source.readInt();
            return item;
        }

    };
}
