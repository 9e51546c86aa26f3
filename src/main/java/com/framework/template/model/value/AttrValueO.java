/*
 * Serializes review-round scoring into the JSON string documented above and gives a one-line total
 * for display. toJsonStr writes one object per reviewer from reviewUserScoreItems, with every
 * score item in that reviewer's "scoreItem" array. Unlike the first-round form, there is no split
 * into "other", and it adds review fields such as revScore and reviewScore. The top-level totals
 * and showContent both come from the private summing helpers, which read the reviewers' own
 * totals.
 */
package com.framework.template.model.value;

import android.text.TextUtils;

import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.score.ScoreItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复审打分内容 (打分项)
 * <p>
 * <p>
 * 返回数据格式：(String)
 * <p>
 * <p>
 * {
 * "totalScore": ---总分
 * "totalItem":  ---总项数
 * "userScores": [
 * {
 * "dealClass":          ---评分人身份
 * "scoreOrderId":
 * "totalItem":          ---总项数
 * "totalScore":         ---用户总得分
 * "userId":             ---评分人Id
 * "userName":           ---评分人名称
 * "reviewMode":         ---复审方式 (为空时不输出)
 * "scoreItem": [{       ---评分项JSON格式
 * "scoreDetailId":      ---打分Id
 * "serviceScoreId":     ---分数ID
 * "score":              ---分数
 * "scoreType":
 * "catalogName":
 * "scoreName":          ---分数名称
 * "unit":               ---分数单位
 * "useCount":           ---数量
 * "scoreDesc":          ---分数描述
 * "remark":             ---备注
 * "revScore":
 * "revUseCount":
 * "reviewScore":
 * "modifyCount":        ---大于0时才输出
 * }]
 * }
 * ]
 * }
 */
public class AttrValueO implements AttrValue, ShowValue {

    public double totalScore = 0;//总分
    public int totalItem = 0;//总项数
    /**
     * Each reviewer's entry holds that reviewer's own totals and score items. When the list is
     * null or empty, the JSON has an empty "userScores" array and zero totals.
     */
    public ArrayList<ReviewUserScoreItem> reviewUserScoreItems;//复审人评分项目

    @Override
    public String toJsonStr() {
        try {
            JSONObject result = new JSONObject();
            JSONArray array = new JSONArray();

            if (reviewUserScoreItems != null && reviewUserScoreItems.size() > 0) {
                for (ReviewUserScoreItem scoreItem : reviewUserScoreItems) {
                    JSONObject obj = new JSONObject();
                    obj.put("dealClass", Integer.toString(scoreItem.dealClass));
                    obj.put("scoreOrderId", scoreItem.scoreOrderId);
                    obj.put("totalItem", Integer.toString(scoreItem.totalItem));
                    obj.put("totalScore", Double.toString(scoreItem.totalScore));
                    obj.put("userId", scoreItem.userId);
                    obj.put("userName", scoreItem.userName);
                    // reviewMode is written only when it is non-null and non-empty, so consumers
                    // must treat the key as optional.
                    if (!TextUtils.isEmpty(scoreItem.reviewMode)) {
                        obj.put("reviewMode", scoreItem.reviewMode);
                    }
                    JSONArray itemSon = new JSONArray();
                    if (scoreItem.scoreItems != null && scoreItem.scoreItems.size() > 0) {
                        for (ScoreItem item : scoreItem.scoreItems) {
                            JSONObject objItem = new JSONObject();
                            // A scoreDetailId of zero or less is normalised to "0", as in the
                            // first-round form.
                            if (item.scoreDetailId > 0) {
                                objItem.put("scoreDetailId", Integer.toString(item.scoreDetailId));
                            } else {
                                objItem.put("scoreDetailId", "0");
                            }
                            objItem.put("serviceScoreId", item.serviceScoreId);
                            objItem.put("score", Double.toString(item.score));
                            objItem.put("scoreType", item.scoreType);
                            objItem.put("catalogName", item.catalogName);
                            objItem.put("scoreName", item.scoreName);
                            objItem.put("unit", item.unit);
                            objItem.put("useCount", Double.toString(item.useCount));
                            objItem.put("scoreDesc", item.scoreDesc);
                            objItem.put("remark", item.remark);
                            // The three review figures are always written, as their
                            // Double.toString form, so an unset value appears as "0.0".
                            objItem.put("revScore", Double.toString(item.revScore));
                            objItem.put("revUseCount", Double.toString(item.revUseCount));
                            objItem.put("reviewScore", Double.toString(item.reviewScore));
                            // modifyCount is written only when positive; 0 or a negative count
                            // leaves the key out entirely.
                            if (item.modifyCount > 0) {
                                objItem.put("modifyCount", Double.toString(item.modifyCount));
                            }
                            itemSon.put(objItem);
                        }
                    }
                    obj.put("scoreItem", itemSon);
                    array.put(obj);
                }
            }
            // The totals are summed over reviewers at serialisation time. For example, reviewers
            // with 7.0/2 items and 9.5/3 items produce "16.5" and "5".
            result.put("totalScore", Double.toString(caclTotalScore()));
            result.put("totalItem", Integer.toString(caclTotalItem()));
            result.put("userScores", array);
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String showContent() {
        // Returns an empty label when there are no reviewers or their item counts sum to zero or
        // less.
        if (reviewUserScoreItems == null || reviewUserScoreItems.size() <= 0 || caclTotalItem() <= 0) {
            return "";
        }
        return String.format("%.1f", caclTotalScore()) + " 分";
    }

    /**
     * Both helpers return 0 for a null or empty list and recompute on every call.
     */
    private double caclTotalScore() {
        double temp = 0;
        if (reviewUserScoreItems != null && reviewUserScoreItems.size() > 0) {
            for (ReviewUserScoreItem scoreItem : reviewUserScoreItems) {
                temp += scoreItem.totalScore;
            }
        }
        return temp;
    }

    private int caclTotalItem() {
        int temp = 0;
        if (reviewUserScoreItems != null && reviewUserScoreItems.size() > 0) {
            for (ReviewUserScoreItem scoreItem : reviewUserScoreItems) {
                temp += scoreItem.totalItem;
            }
        }
        return temp;
    }
}
