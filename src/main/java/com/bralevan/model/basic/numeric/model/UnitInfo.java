/*
 * Represents one unit row in a selection list and is Parcelable, so the chosen flag travels with
 * the id and name. The Parcel constructor reads unitId, unit and then the flag in the order
 * writeToParcel writes them.
 */
package com.bralevan.model.basic.numeric.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralevan.model.common.model.SeleteListener;

/**住房信息选择界面 单元
 */
public class UnitInfo implements Parcelable ,SeleteListener{
    public UnitInfo() {
    }

    protected UnitInfo(Parcel in) {
        unitId = in.readString();
        unit = in.readString();
        // The flag is stored as one byte, 1 for chosen and 0 otherwise, and any nonzero byte reads
        // back as true.
        isChoose = in.readByte() != 0;
    }

    public static final Creator<UnitInfo> CREATOR = new Creator<UnitInfo>() {
        @Override
        public UnitInfo createFromParcel(Parcel in) {
            return new UnitInfo(in);
        }

        @Override
        public UnitInfo[] newArray(int size) {
            return new UnitInfo[size];
        }
    };

    public String unitId;
    public String unit;

    public boolean isChoose = false;//是否选中


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(unitId);
        parcel.writeString(unit);
        parcel.writeByte((byte) (isChoose ? 1 : 0));
    }

    @Override
    public boolean isSelected() {
        return isChoose;
    }

    @Override
    public void setSelect(boolean isSelect) {
        isChoose = isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
