/*
 * Holds one user's review-stage score record together with its score items, and moves it either
 * from a server JSON object or across an Android Parcel. The JSON constructor fills each ScoreItem
 * field by field, including the reviewScore and modifyCount fields. The Parcel constructor and
 * writeToParcel must read and write the same eight fields in the same order, ending with the
 * ScoreItem list.
 */
package com.framework.template.model.score;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewUserScoreItem implements Parcelable {

    public int dealClass;
    public String userId;
    public String userName;
    public double totalScore = 0;
    public int totalItem = 0;
    public String scoreOrderId;
    public String reviewMode;
    /**
     * Stays null after the no-argument constructor, or when the JSON has a missing or empty
     * scoreItem array, so readers must null-check it.
     */
    public List<ScoreItem> scoreItems;

    public ReviewUserScoreItem() {
    }

    protected ReviewUserScoreItem(Parcel in) {
        dealClass = in.readInt();
        userId = in.readString();
        userName = in.readString();
        totalScore = in.readDouble();
        totalItem = in.readInt();
        scoreOrderId = in.readString();
        reviewMode = in.readString();
        // Rebuilds the list through ScoreItem.CREATOR; a null list written by writeTypedList comes
        // back as null rather than empty.
        scoreItems = in.createTypedArrayList(ScoreItem.CREATOR);
    }

    public static final Creator<ReviewUserScoreItem> CREATOR = new Creator<ReviewUserScoreItem>() {
        @Override
        public ReviewUserScoreItem createFromParcel(Parcel in) {
            return new ReviewUserScoreItem(in);
        }

        @Override
        public ReviewUserScoreItem[] newArray(int size) {
            return new ReviewUserScoreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dealClass);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeDouble(totalScore);
        dest.writeInt(totalItem);
        dest.writeString(scoreOrderId);
        dest.writeString(reviewMode);
        dest.writeTypedList(scoreItems);
    }

    public ReviewUserScoreItem(JSONObject jsonObject) {
        if (null != jsonObject) {
            dealClass = jsonObject.optInt("dealClass");
            userId = jsonObject.optString("userId");
            userName = jsonObject.optString("userName");
            // optDouble yields NaN when totalScore is missing, replacing the 0 default. Missing
            // ints fall back to 0 and missing strings to an empty string.
            totalScore = jsonObject.optDouble("totalScore");
            totalItem = jsonObject.optInt("totalItem");
            scoreOrderId = jsonObject.optString("scoreOrderId");

            // The has check leaves reviewMode null rather than empty when the key is absent, so
            // callers can tell an absent mode from an empty one.
            if (jsonObject.has("reviewMode")) {
                reviewMode = jsonObject.optString("reviewMode");
            }

            // Reads the singular key scoreItem. Only non-null object entries become items, so an
            // array mixing in other values yields fewer items than its length.
            JSONArray jsonArray = jsonObject.optJSONArray("scoreItem");
            if (null != jsonArray && jsonArray.length() > 0) {
                scoreItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    if (null != itemObject) {
                        ScoreItem scoreItem = new ScoreItem();
                        scoreItem.scoreDetailId = itemObject.optInt("scoreDetailId");
                        scoreItem.serviceScoreId = itemObject.optString("serviceScoreId");
                        scoreItem.scoreType = itemObject.optString("scoreType");
                        scoreItem.catalogName = itemObject.optString("catalogName");
                        scoreItem.scoreName = itemObject.optString("scoreName");
                        scoreItem.unit = itemObject.optString("unit");
                        scoreItem.score = itemObject.optDouble("score");
                        // useCount is narrowed to float, and a missing value becomes NaN here,
                        // unlike the 0 that ScoreItem(JSONObject) sets.
                        scoreItem.useCount = (float) itemObject.optDouble("useCount");
                        scoreItem.scoreDesc = itemObject.optString("scoreDesc");
                        scoreItem.remark = itemObject.optString("remark");
                        scoreItem.revScore = itemObject.optDouble("revScore");
                        scoreItem.revUseCount = itemObject.optDouble("revUseCount");

                        // Only keys that are present overwrite reviewScore and modifyCount, so
                        // absent ones keep their -1 defaults. dataType, unitType and
                        // scoreNameDetail are never read here and stay 0 or null.
                        if (itemObject.has("reviewScore")) {
                            scoreItem.reviewScore = itemObject.optDouble("reviewScore");
                        }
                        if (itemObject.has("modifyCount")) {
                            scoreItem.modifyCount = (float) itemObject.optDouble("modifyCount");
                        }

                        scoreItems.add(scoreItem);
                    }
                }
            }
        }
    }
}
