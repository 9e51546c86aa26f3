/*
 * Elevator status snapshot that Android can pack into a Parcel. writeToParcel writes the seven
 * fields in a fixed order. Both the Parcel constructor used by CREATOR and readFromParcel read
 * them back in that same order, so all three must change together.
 */
package com.bralevan.model.basic.elevator;

import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable {
    public long id;
    public String name;
    public String floor;
    //方向
    public int runDirection;
    //电梯是否正常：true-正常，false-故障
    public boolean eleIsNormal;
    //状态码
    public int code;
    //消息时间
    public String recordDate;

    public Result(long id, String name, String floor, int runDirection, boolean eleIsNormal, int code, String recordDate) {
        this.id = id;
        this.name = name;
        this.floor = floor;
        this.runDirection = runDirection;
        this.eleIsNormal = eleIsNormal;
        this.code = code;
        this.recordDate = recordDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.floor);
        dest.writeInt(this.runDirection);
        // The boolean goes out as one byte, 1 or 0, and both readers treat any nonzero byte as
        // true.
        dest.writeByte(this.eleIsNormal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.code);
        dest.writeString(this.recordDate);
    }

    /**
     * Refills this existing instance rather than creating one; reading in any order other than
     * writeToParcel's would put values into the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();
        this.floor = source.readString();
        this.runDirection = source.readInt();
        this.eleIsNormal = source.readByte() != 0;
        this.code = source.readInt();
        this.recordDate = source.readString();
    }

    protected Result(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.floor = in.readString();
        this.runDirection = in.readInt();
        this.eleIsNormal = in.readByte() != 0;
        this.code = in.readInt();
        this.recordDate = in.readString();
    }

    /**
     * CREATOR builds instances through the Parcel constructor, and newArray makes a typed array of
     * the requested length.
     */
    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
