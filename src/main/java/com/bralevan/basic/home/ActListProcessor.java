/*
 * Turns the activity-list reply into an ActListInfo. The shared processor is bound to
 * ActListRequestSetting, and processBusiness sends only responses whose action id is
 * ActListRequestSetting.ACTION_ID on to parseActList. That method reads the "paginator" and "list"
 * parts of the JSON "data" object and stores the built ActListInfo back on the same response with
 * setResultData. Replies with any other action id get no result data from this class.
 */
package com.bralevan.basic.home;

import com.bralevan.model.activities.actmanage.model.ActListInfo;
import com.bralevan.model.activities.actmanage.model.ActListItemInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动列表Processor
 */
public class ActListProcessor extends BaseHttpProcessor {
    /**
     * 获取单例
     *
     * @return ActListProcessor
     */
    public static synchronized ActListProcessor getShared(){
        return (ActListProcessor) getInstance(ActListProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return ActListRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Responses for any other action id pass through with no result data set here.
        if (request.getActionId() == ActListRequestSetting.ACTION_ID) {//查询活动列表接口
            parseActList(response);
        }
    }

    /**
     * 功能描述:解析活动列表
     * @param response
     */
    private void parseActList(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        // A "data" key and result code 0 are both needed; otherwise setResultData is never called
        // and the response keeps whatever result data it already had.
        if (jsonObject.has("data") && response.getResultCode() == 0) {
            ActListInfo actListInfo = new ActListInfo();
            JSONObject data = jsonObject.optJSONObject("data");
            JSONObject paginator = data.optJSONObject("paginator");
            // A missing paginator field becomes 0, so a reply without "page" reports pageNo 0
            // rather than failing.
            actListInfo.pageNo = paginator.optInt("page", 0);
            actListInfo.pageSize = paginator.optInt("limit", 0);
            actListInfo.totalPage = paginator.optInt("totalPages", 0);
            JSONArray jsonArray = data.optJSONArray("list");
            List<ActListItemInfo> list = new ArrayList<>();
            // A missing or empty "list" still ends with an empty ArrayList assigned below, so
            // actInfoList is never null when result data is set.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ActListItemInfo actInfo = new ActListItemInfo();
                    JSONObject object = jsonArray.optJSONObject(i);
                    // optInt without a fallback gives 0 for a missing number, while the text
                    // fields below default to "".
                    actInfo.actId = object.optInt("actId");
                    actInfo.actName = object.optString("actName", "");
                    JSONArray actPic = object.optJSONArray("actPic");
                    List<String> actPicList = new ArrayList<>();
                    if (actPic != null && actPic.length() > 0) {
                        for (int j = 0; j < actPic.length(); j++) {
                            // optString(j) with no fallback turns a null or missing entry into an
                            // empty string, so actPicList keeps one element for each array slot.
                            String picStr = actPic.optString(j);
                            actPicList.add(picStr);
                        }
                    }
                    actInfo.actPic = actPicList;
                    actInfo.actStatus = object.optString("actStatus", "");
                    actInfo.actType = object.optString("actType", "");
                    actInfo.isRecommend = object.optString("isRecommend", "");
                    actInfo.joinCount = object.optInt("joinCount");
                    actInfo.readCount = object.optInt("readCount");
                    actInfo.startTime = object.optInt("startTime");
                    actInfo.endTime = object.optInt("endTime");
                    list.add(actInfo);
                }
            }
            actListInfo.actInfoList = list;
            response.setResultData(actListInfo);
        }
    }
}
