/*
 * Holds one user's scored work as totals plus a list of ScoreItem entries, parsed from server JSON
 * or passed through an Android Parcel. The JSON constructor builds each entry through
 * ScoreItem(JSONObject) and can append a synthetic entry made from the "other" object.
 * writeToParcel and the Parcel constructor share a fixed seven-field order.
 */
package com.framework.template.model.score;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserScoreItem implements Parcelable {
    public int dealClass;
    public int dealFlag;
    public String userId;
    public String userName;
    public double totalScore = 0;
    public int totalItem = 0;
    /**
     * Null after the no-argument constructor or a null JSON object. After parsing a non-null JSON
     * object it is never null, even when there is no scoreItem array.
     */
    public List<ScoreItem> scoreItems;

    public UserScoreItem() {
    }

    protected UserScoreItem(Parcel in) {
        dealClass = in.readInt();
        dealFlag = in.readInt();
        userId = in.readString();
        userName = in.readString();
        totalScore = in.readDouble();
        totalItem = in.readInt();
        scoreItems = in.createTypedArrayList(ScoreItem.CREATOR);
    }

    public static final Creator<UserScoreItem> CREATOR = new Creator<UserScoreItem>() {
        @Override
        public UserScoreItem createFromParcel(Parcel in) {
            return new UserScoreItem(in);
        }

        @Override
        public UserScoreItem[] newArray(int size) {
            return new UserScoreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dealClass);
        dest.writeInt(dealFlag);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeDouble(totalScore);
        dest.writeInt(totalItem);
        dest.writeTypedList(scoreItems);
    }

    public UserScoreItem(JSONObject jsonObject) {
        if (null != jsonObject) {
            dealClass = jsonObject.optInt("dealClass");
            dealFlag = jsonObject.optInt("dealFlag");
            userId = jsonObject.optString("userId");
            userName = jsonObject.optString("userName");
            // A missing totalScore becomes NaN through optDouble, replacing the 0 default.
            totalScore = jsonObject.optDouble("totalScore");
            totalItem = jsonObject.optInt("totalItem");

            scoreItems = new ArrayList<>();

            JSONArray jsonArray = jsonObject.optJSONArray("scoreItem");
            if (null != jsonArray && jsonArray.length() > 0) {
                scoreItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.optJSONObject(i);

                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (null != jsonItem) {
                        ScoreItem scoreItem = new ScoreItem(jsonItem);
                        scoreItems.add(scoreItem);
                    }
                }
            }

            // "other" becomes an extra item unless it has neither a score nor a message
            JSONObject otherObject = jsonObject.optJSONObject("other");
            if (null != otherObject) {
                ScoreItem otherScoreItem = new ScoreItem();
                // Marked with dataType 1 and a use count of 1, so ScoreItem.compareTo sorts it
                // after the parsed items, which keep dataType 0.
                otherScoreItem.useCount = 1;
                otherScoreItem.dataType = 1;
                otherScoreItem.scoreName = otherObject.optString("msg");
                otherScoreItem.score = otherObject.optDouble("score");
                // The entry is kept when either a score is present or msg is non-empty. For
                // example, {"score":5} is kept with an empty name, while {"msg":""} has a NaN
                // score and is dropped.
                if (!Double.isNaN(otherScoreItem.score) || !TextUtils.isEmpty(otherScoreItem.scoreName)) {
                    scoreItems.add(otherScoreItem);
                }
            }
        }
    }
}
