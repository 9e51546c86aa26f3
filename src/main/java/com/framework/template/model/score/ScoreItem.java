/*
 * Models one score line item and converts it from a server JSON object, or to and from an Android
 * Parcel. writeToParcel and the Parcel constructor handle all seventeen fields in one fixed order,
 * so a field added to one must be added to the other at the same position. compareTo orders items
 * by dataType alone.
 */
package com.framework.template.model.score;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ScoreItem implements Parcelable, Comparable<ScoreItem> {
    public int dataType;// 用一个单独字段存储数据类型，特别是中间多类型对象的分析
    public String serviceScoreId;// 服务项ID(费用项ID 或 考量项ID)
    public String scoreName;// 考量项名称
    public String unit;// 基本单位：片，次，台，米
    public int unitType;// 单位类型
    public double score = 0;// 积分
    public String scoreDesc;// 描述
    public String remark;// 扩展备注字段
    public String scoreNameDetail;// 补充描述信息 某某住户 某某房间 公共部位
    public float useCount = 0;// 次数
    public String scoreType;// 积分类型
    public String catalogName;// 目录名称
    public double revUseCount = 0;// 复核，服务人提交使用量
    public double revScore;// 复核，总积分
    public int scoreDetailId;// 积分详情ID
    /**
     * The JSON constructor never reads reviewScore or modifyCount, so both keep -1 unless a caller
     * assigns them, as ReviewUserScoreItem does when its JSON has those keys.
     */
    public double reviewScore = -1;// 评分 工单调整评分
    public float modifyCount = -1f;// 复核，复核人修改次数

    public ScoreItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each float or double must use
     * the matching read method, since a mismatched width misaligns every later field.
     */
    protected ScoreItem(Parcel in) {
        dataType = in.readInt();
        serviceScoreId = in.readString();
        scoreName = in.readString();
        unit = in.readString();
        unitType = in.readInt();
        score = in.readDouble();
        scoreDesc = in.readString();
        remark = in.readString();
        scoreNameDetail = in.readString();
        useCount = in.readFloat();
        scoreType = in.readString();
        catalogName = in.readString();
        revUseCount = in.readDouble();
        revScore = in.readDouble();
        scoreDetailId = in.readInt();
        reviewScore = in.readDouble();
        modifyCount = in.readFloat();
    }

    public static final Creator<ScoreItem> CREATOR = new Creator<ScoreItem>() {
        @Override
        public ScoreItem createFromParcel(Parcel in) {
            return new ScoreItem(in);
        }

        @Override
        public ScoreItem[] newArray(int size) {
            return new ScoreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataType);
        dest.writeString(serviceScoreId);
        dest.writeString(scoreName);
        dest.writeString(unit);
        dest.writeInt(unitType);
        dest.writeDouble(score);
        dest.writeString(scoreDesc);
        dest.writeString(remark);
        dest.writeString(scoreNameDetail);
        dest.writeFloat(useCount);
        dest.writeString(scoreType);
        dest.writeString(catalogName);
        dest.writeDouble(revUseCount);
        dest.writeDouble(revScore);
        dest.writeInt(scoreDetailId);
        dest.writeDouble(reviewScore);
        dest.writeFloat(modifyCount);
    }

    /**
     * A null jsonObject leaves every default in place. dataType is never read from JSON and stays
     * 0, so items built here sort before the dataType-1 "other" item that UserScoreItem adds.
     */
    public ScoreItem(JSONObject jsonObject) {
        if (null != jsonObject) {
            serviceScoreId = jsonObject.optString("serviceScoreId");// 服务项ID(费用项ID 或 考量项ID)
            scoreName = jsonObject.optString("scoreName");// 考量项名称
            unit = jsonObject.optString("unit");
            unitType = jsonObject.optInt("unitType");
            // optDouble returns NaN for a missing key, so an absent score, revUseCount or revScore
            // replaces its 0 default with NaN.
            score = jsonObject.optDouble("score");// 积分
            scoreDesc = jsonObject.optString("scoreDesc");// 描述
            remark = jsonObject.optString("remark");// 扩展备注字段
            scoreNameDetail = jsonObject.optString("scoreNameDetail");// 补充描述信息 某某住户
            // 某某房间 公共部位

            if (jsonObject.has("useCount")) {
                // The has check keeps a missing useCount at 0 instead of the NaN that optDouble
                // would give; for example, {} yields 0 while {"useCount":2.5} yields 2.5f.
                useCount = (float) jsonObject.optDouble("useCount");// 次数
            } else {
                useCount = 0;
            }

            scoreType = jsonObject.optString("scoreType");// 积分类型
            catalogName = jsonObject.optString("catalogName");// 目录名称
            revUseCount = jsonObject.optDouble("revUseCount");// 复核，服务人提交使用量
            revScore = jsonObject.optDouble("revScore");// 复核，总积分
            scoreDetailId = jsonObject.optInt("scoreDetailId");// 积分详情ID
        }
    }

    @Override
    public int compareTo(ScoreItem o) {
        // Subtracts dataType values, so items sort in ascending order of type; for example, 0
        // against 1 gives -1, which places an ordinary item before an "other" entry.
        return dataType - o.dataType;
    }
}
