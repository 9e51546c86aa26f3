/*
 * Cached scoring-type data that is parcelable, holding the score items and the total score text
 * shown to the user.
 */
package com.framework.template.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.template.model.score.UserScoreItem;

import java.util.List;

/**
 * 用于缓存打分类型 字段
 */
public class InitDataR implements Parcelable, InitData {

    public List<UserScoreItem> userScoreItems; //评分项
    public String showScore; //显示的总分数

    public InitDataR() {

    }

    /**
     * Reads the list first and the text second, the same order writeToParcel uses. Both must
     * change together.
     */
    protected InitDataR(Parcel in) {
        // A list that was written as null comes back as null here, not as an empty list.
        userScoreItems = in.createTypedArrayList(UserScoreItem.CREATOR);
        showScore = in.readString();
    }

    public static final Creator<InitDataR> CREATOR = new Creator<InitDataR>() {
        @Override
        public InitDataR createFromParcel(Parcel in) {
            return new InitDataR(in);
        }

        @Override
        public InitDataR[] newArray(int size) {
            return new InitDataR[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(userScoreItems);
        parcel.writeString(showScore);
    }
}
