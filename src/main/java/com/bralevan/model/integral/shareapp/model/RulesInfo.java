/*
 * Wraps one rule string so it can travel in an Android Parcel. writeToParcel writes only that
 * string, and CREATOR reads it back in the same single-field order.
 */
package com.bralevan.model.integral.shareapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 规则描述
 */
public class RulesInfo implements Parcelable {

    public String rule;
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must mirror writeToParcel, so any added field has to be written and read at the same
     * position.
     */
    public static final Parcelable.Creator<RulesInfo> CREATOR = new Creator<RulesInfo>() {

        @Override
        public RulesInfo[] newArray(int size) {
            return new RulesInfo[size];
        }

        @Override
        public RulesInfo createFromParcel(Parcel source) {
            RulesInfo rulesInfo = new RulesInfo();
            rulesInfo.rule = source.readString();
            return rulesInfo;
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rule);
    }
}
