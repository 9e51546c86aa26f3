/*
 * Parcelable scoring summary holding a list of review score items together with the item count and
 * the total score.
 */
package com.framework.template.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.template.model.score.ReviewUserScoreItem;

import java.util.List;

public class InitDataQ implements Parcelable, InitData {

    public List<ReviewUserScoreItem> reviewUserScoreItems; //评分项
    public int totalItem = 0;           //总项数
    public double totalScore = 0;       //总分数

    public InitDataQ() {

    }

    /**
     * The order here must match writeToParcel: first the count, then the score, then the list. If
     * either side is reordered, every field after that point is misread.
     */
    protected InitDataQ(Parcel in) {
        totalItem = in.readInt();
        totalScore = in.readDouble();
        // createTypedArrayList returns null when a null list was written, so reviewUserScoreItems
        // can come back as null after unparceling.
        reviewUserScoreItems = in.createTypedArrayList(ReviewUserScoreItem.CREATOR);
    }

    public static final Creator<InitDataQ> CREATOR = new Creator<InitDataQ>() {
        @Override
        public InitDataQ createFromParcel(Parcel in) {
            return new InitDataQ(in);
        }

        @Override
        public InitDataQ[] newArray(int size) {
            return new InitDataQ[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(totalItem);
        parcel.writeDouble(totalScore);
        parcel.writeTypedList(reviewUserScoreItems);
    }
}
