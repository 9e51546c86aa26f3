/*
 * Turns per-rater scoring results into the JSON string described above, and into a short
 * total-score label for display. toJsonStr walks userScoreItems and writes one object per rater.
 * Inside each rater, every score item is sorted into the "scoreItem" array or the single "other"
 * object, depending on its dataType. The top-level totals are summed from the raters by
 * caclTotalScore and caclTotalItem. showContent uses the same sums, so the JSON and the label
 * agree for the same list.
 */
package com.framework.template.model.value;

import com.framework.template.model.score.ScoreItem;
import com.framework.template.model.score.UserScoreItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打分内容 (打分项)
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
 * "userId":             ---评分人Id
 * "userName":           ---评分人名称
 * "dealClass":          ---评分人身份
 * "dealFlag":           ---评分人流程类型
 * "totalItem":          ---总项数
 * "totalScore":         ---用户总得分
 * "scoreItem": [{       ---评分项JSON格式
 * "scoreDetailId":      ---打分Id
 * "serviceScoreId":     ---分数ID
 * "score":              ---分数
 * "scoreName":          ---分数名称
 * "unit":               ---分数单位
 * "useCount":           ---数量
 * "scoreDesc":          ---分数描述
 * "remark":             ---备注
 * "unitType":           ---评分类型
 * "scoreNameDetail":    ---评分细节描述
 * }],
 * "other": {            ---其他项
 * "msg":
 * "score":
 * }
 * }
 * ]
 * }
 */
public class AttrValueN implements AttrValue, ShowValue {

    public double totalScore = 0;//总分
    public int totalItem = 0;//总项数
    /**
     * One entry per rater. When it is null or empty, toJsonStr still returns an object, with an
     * empty "userScores" array and both totals "0.0" and "0", and showContent returns "".
     */
    public ArrayList<UserScoreItem> userScoreItems;
    public String showScore = "";

    public AttrValueN() {

    }

    @Override
    public String toJsonStr() {
        JSONObject result = new JSONObject();
        try {
            /*key值：userScores   值：JSONArray
             userScores数组
            1、userId 评分人Id
            2、userName 评分人名称
            3、dealClass 评分人身份
            4、dealFlag 评分人流程类型
            5、totalItem	总项数
            6、totalScore	用户总得分
            7、scoreItem 数组
            8、other 其他项 */
            JSONArray listJson = new JSONArray();
            // Every numeric field is written as a string (for example dealClass 2 becomes "2",
            // totalScore 8.5 becomes "8.5"), so the output contains only strings apart from the
            // arrays and objects.
            if (userScoreItems != null && userScoreItems.size() > 0) {
                for (UserScoreItem userScoreItem : userScoreItems) {
                    JSONObject jsonObjectItem = new JSONObject();
                    jsonObjectItem.put("userId", userScoreItem.userId);
                    jsonObjectItem.put("userName", userScoreItem.userName);
                    jsonObjectItem.put("dealClass", Integer.toString(userScoreItem.dealClass));
                    jsonObjectItem.put("dealFlag", Integer.toString(userScoreItem.dealFlag));
                    jsonObjectItem.put("totalScore", Double.toString(userScoreItem.totalScore));
                    jsonObjectItem.put("totalItem", Integer.toString(userScoreItem.totalItem));
                    // dataType为0的是评分项，其余的归入other
                    JSONArray arrayItem = new JSONArray();
                    // All items with a non-zero dataType write into this one object. If a rater
                    // has several such items, each one overwrites msg and score, and only the last
                    // one in list order remains.
                    JSONObject otherObj = new JSONObject();
                    if (userScoreItem.scoreItems != null && userScoreItem.scoreItems.size() > 0) {
                        for (ScoreItem scoreItem : userScoreItem.scoreItems) {
                            JSONObject scoreObj = new JSONObject();
                            if (scoreItem.dataType == 0) {
                                // Any scoreDetailId of zero or less is sent as "0"; for example -1
                                // gives "0" and 17 gives "17".
                                if (scoreItem.scoreDetailId > 0) {
                                    scoreObj.put("scoreDetailId", Integer.toString(scoreItem.scoreDetailId));
                                } else {
                                    scoreObj.put("scoreDetailId", "0");
                                }
                                scoreObj.put("serviceScoreId", scoreItem.serviceScoreId);
                                scoreObj.put("score", Double.toString(scoreItem.score));
                                scoreObj.put("scoreName", scoreItem.scoreName);
                                scoreObj.put("unit", scoreItem.unit);
                                scoreObj.put("useCount", Double.toString(scoreItem.useCount));
                                scoreObj.put("scoreDesc", scoreItem.scoreDesc);
                                scoreObj.put("remark", scoreItem.remark);
                                scoreObj.put("unitType", Integer.toString(scoreItem.unitType));
                                scoreObj.put("scoreNameDetail", scoreItem.scoreNameDetail);
                                arrayItem.put(scoreObj);
                            } else {
                                otherObj.put("msg", scoreItem.scoreName);
                                otherObj.put("score", Double.toString(scoreItem.score));
                            }
                        }
                    }
                    jsonObjectItem.put("scoreItem", arrayItem);
                    // When no non-zero dataType item was seen, "other" still gets both keys as
                    // empty strings, so every rater object has the same shape.
                    if (otherObj.length() <= 0) {
                        otherObj.put("msg", "");
                        otherObj.put("score", "");
                    }
                    jsonObjectItem.put("other", otherObj);
                    listJson.put(jsonObjectItem);
                }
            }
            // The totals come from summing the raters' own totalScore and totalItem values. For
            // two raters with 8.5 and 6.0 over 3 and 2 items, this writes "14.5" and "5".
            result.put("totalScore", Double.toString(caclTotalScore()));
            result.put("totalItem", Integer.toString(caclTotalItem()));
            result.put("userScores", listJson);
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Adds up the raters' totalScore values and returns 0 for a null or empty list; nothing is
     * cached, so each call reflects the current list.
     */
    private double caclTotalScore() {
        double temp = 0;
        if (userScoreItems != null && userScoreItems.size() > 0) {
            for (UserScoreItem scoreItem : userScoreItems) {
                temp += scoreItem.totalScore;
            }
        }
        return temp;
    }

    private int caclTotalItem() {
        int temp = 0;
        if (userScoreItems != null && userScoreItems.size() > 0) {
            for (UserScoreItem scoreItem : userScoreItems) {
                temp += scoreItem.totalItem;
            }
        }
        return temp;
    }

    @Override
    public String showContent() {
        // Shows nothing when there are no raters or when their item counts sum to zero or less,
        // even if some scores are non-zero.
        if (userScoreItems == null || userScoreItems.size() <= 0 || caclTotalItem() <= 0) {
            return "";
        }
        // Formats with one decimal in the default locale and appends the unit. For example, a sum
        // of 14.56 is shown as "14.6 分".
        return String.format("%.1f", caclTotalScore()) + " 分";
    }
}
