/*
 * Carries a resident's verification record and can be passed between components as a Parcelable.
 * The CREATOR rebuilds an instance by reading the same eleven strings, in the same order, that
 * writeToParcel writes, so both lists must change together. getStatusName maps the status code to
 * a display label.
 */
package com.bralevan.model.basic.numeric.model;

import android.os.Parcel;
import android.os.Parcelable;

/**认证信息Model
 */
public class ResidentApproveInfo implements Parcelable {

    public static final String STATUS_CHECK_PENDING = "0";//认证审核
    public static final String STATUS_OK = "1";//认证状态

    public String nickName;//昵称；
    public String status;//0待审核，1正常
    public String buildId;
    public String userId;
    public String name;
    public String roomNo;
    public String ico;
    public String houseId;
    public String house_name;
    public String unitId;
    public String communityId;

    public ResidentApproveInfo() {
    }
    public static final Creator<ResidentApproveInfo> CREATOR = new Creator<ResidentApproveInfo>() {
        @Override
        public ResidentApproveInfo createFromParcel(Parcel in) {
            // Fields are read by position; house_name comes before houseId both here and in
            // writeToParcel, and swapping either side alone would put the name into the id.
            ResidentApproveInfo info = new ResidentApproveInfo();
            info.status = in.readString();
            info.nickName = in.readString();
            info.buildId = in.readString();
            info.userId = in.readString();
            info.name = in.readString();
            info.roomNo = in.readString();
            info.ico = in.readString();
            info.house_name = in.readString();
            info.houseId = in.readString();
            info.unitId = in.readString();
            info.communityId = in.readString();
            return info;
        }

        @Override
        public ResidentApproveInfo[] newArray(int size) {
            return new ResidentApproveInfo[size];
        }
    };

    /**
     * 获得认证状态名字
     */
    public String getStatusName() {
        // Comparing from the constant side means a null status yields "" instead of an exception;
        // for example "1" gives 正常, while "2" or null fall through to the empty label.
        String statusName = "";
        if (STATUS_CHECK_PENDING.equals(status)){
            statusName =  "审核中";
        }else if(STATUS_OK.equals(status)){
            statusName =  "正常";
        }
        return statusName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(status);
        parcel.writeString(nickName);
        parcel.writeString(buildId);
        parcel.writeString(userId);
        parcel.writeString(name);
        parcel.writeString(roomNo);
        parcel.writeString(ico);
        parcel.writeString(house_name);
        parcel.writeString(houseId);
        parcel.writeString(unitId);
        parcel.writeString(communityId);
    }
}
