/*
 * Turns raw JSON replies for the property-star actions into result objects on the response.
 * processBusiness routes each reply by action id. Evaluation-data replies become an EvaluationInfo
 * built from the ratingCollect, paginator and ratingInfoList sections of the "data" object. Submit
 * replies copy the body's code and message into the response's result code and description. Both
 * parsers act only when the response's result code is 0, and requests are built by
 * PropertyStarActionType, bound through bindRequestSetting.
 */
package com.bralevan.model.services.propertystar.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.services.propertystar.action.PropertyStarActionType;
import com.bralevan.model.services.propertystar.model.EvaluationInfo;
import com.bralevan.model.services.propertystar.model.Paginator;
import com.bralevan.model.services.propertystar.model.RatingCollect;
import com.bralevan.model.services.propertystar.model.RatingInfoItem;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 物业之星处理器
 */
public class PropertyStarProcessor extends BaseHttpProcessor {
    public static final String TAG = "PropertyStarProcessor";

    /**
     * Casts the instance that the base class's getInstance(Class) returns for this class;
     * synchronized, so concurrent first callers are serialized on this class.
     */
    public static synchronized PropertyStarProcessor getInstance() {
        return (PropertyStarProcessor) getInstance(PropertyStarProcessor.class);
    }

    /**
     * Ties this processor to PropertyStarActionType, whose action ids processBusiness compares
     * against.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return PropertyStarActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();

        // Any other action id matches neither branch, and this method sets no result data for it.
        if (actionId == PropertyStarActionType.GET_EVA_DATA) {
            parsePropertyStarList(response);
        } else if (actionId == PropertyStarActionType.SUBMIT_EVA) {
            parseSubmitEvaResult(response);
        }

    }

    private void parsePropertyStarList(IResponse response) {
        JSONObject object = (JSONObject) response.getNetOriginalData();

        // Nothing is set unless the result code is 0 and the body has a "data" key; if "data"
        // exists but is not an object, an EvaluationInfo with all three fields null is still set
        // below.
        if (response.getResultCode() == 0 && object != null && object.has("data")) {
            JSONObject dataObj, childObj;
            JSONArray tempArray;
            // Each section is filled only when its key is present, so a reply without, say,
            // "paginator" leaves evaModel.paginator null; callers must null-check every field.
            EvaluationInfo evaModel = new EvaluationInfo();

            dataObj = object.optJSONObject("data");
            if (dataObj != null) {
                // 解析ratingCollect
                if (dataObj.has("ratingCollect")) {
                    RatingCollect rcModel = new RatingCollect();
                    childObj = dataObj.optJSONObject("ratingCollect");
                    // Absent numeric keys default to 0 and absent string keys to "", so a partial
                    // ratingCollect still yields a fully populated RatingCollect.
                    rcModel.ratingId = childObj.optInt("ratingId", 0);
                    rcModel.organId = childObj.optInt("organId", 0);
                    rcModel.communityId = childObj.optInt("communityId", 0);
                    rcModel.weekTime = childObj.optString("weekTime", "");
                    rcModel.avgLevel = childObj.optString("avgLevel", "");
                    rcModel.criticizeNum = childObj.optInt("criticizeNum", 0);
                    rcModel.praiseNum = childObj.optInt("praiseNum", 0);
                    rcModel.workPercent = childObj.optString("workPercent", "");
                    rcModel.workPercentLevel = childObj.optString("workPercentLevel", "");
                    evaModel.ratingCollect = rcModel;
                }

                // 解析paginator
                if (dataObj.has("paginator")) {
                    Paginator paginatorModel = new Paginator();
                    childObj = dataObj.optJSONObject("paginator");
                    paginatorModel.pageLimit = childObj.optInt("pageLimit", 0);
                    paginatorModel.pageNo = childObj.optInt("pageNo", 0);
                    paginatorModel.totalCount = childObj.optInt("totalCount", 0);
                    paginatorModel.totalPages = childObj.optInt("totalPages", 0);
                    evaModel.paginator = paginatorModel;
                }

                // 解析ratingInfoList
                if (dataObj.has("ratingInfoList")) {
                    tempArray = dataObj.optJSONArray("ratingInfoList");
                    // Whenever the key is present the list is set, even if empty:
                    // "ratingInfoList": [] or a non-array value both give an empty list rather
                    // than null.
                    ArrayList<RatingInfoItem> riList = new ArrayList<RatingInfoItem>();

                    if (tempArray != null && tempArray.length() > 0) {
                        for (int i = 0; i < tempArray.length(); i++) {
                            // A non-object array element makes childObj null and the following
                            // optInt throws.
                            childObj = tempArray.optJSONObject(i);
                            RatingInfoItem riItem = new RatingInfoItem();
                            riItem.ratingType = childObj.optInt("ratingType", 0);
                            riItem.ratingStarLevel = childObj.optInt("ratingStarLevel", 0);
                            riItem.userId = childObj.optInt("userId", 0);
                            riItem.userName = childObj.optString("userName", "");
                            riItem.image = childObj.optString("image", "");
                            riItem.createTime = childObj.optInt("createTime", 0);
                            riList.add(riItem);
                        }
                    }

                    evaModel.ratingInfoList = riList;
                }
            }

            // Set whenever the outer check passed, including when dataObj was null.
            response.setResultData(evaModel);

        }
    }

    private void parseSubmitEvaResult(IResponse response) {
        JSONObject object = (JSONObject) response.getNetOriginalData();

        // On success the body's code and message replace the response's own, so a body with code 1
        // makes the response report 1 afterwards; if either key is absent, getInt or getString
        // throws, the exception is printed, and the response keeps result code 0.
        if (response.getResultCode() == 0) {
            try {
                int code = object.getInt("code");
                String message = object.getString("message");

                response.setResultCode(code);
                response.setResultDesc(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
