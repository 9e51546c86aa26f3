/*
 * Cached business-type option that is parcelable, so it can be passed between Android components.
 */
package com.framework.template.model.init;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于缓存 业务类型 字段
 */
public class InitDataP implements Parcelable, InitData {

    public String busiTypeId;

    public String busiTypeName;

    public boolean isDefault;

    public InitDataP() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them, and the two must stay in step
     * or later fields are misread.
     */
    protected InitDataP(Parcel in) {
        busiTypeId = in.readString();
        busiTypeName = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isDefault = in.readByte() != 0;
    }

    /**
     * Parcelable requires this; it rebuilds instances through the protected constructor.
     */
    public static final Creator<InitDataP> CREATOR = new Creator<InitDataP>() {
        @Override
        public InitDataP createFromParcel(Parcel in) {
            return new InitDataP(in);
        }

        @Override
        public InitDataP[] newArray(int size) {
            return new InitDataP[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(busiTypeId);
        parcel.writeString(busiTypeName);
        parcel.writeByte((byte) (isDefault ? 1 : 0));
    }
}
