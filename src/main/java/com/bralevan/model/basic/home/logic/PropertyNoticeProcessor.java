/*
 * Parses notice-list replies into PropertyNoticeInfo objects: bindRequestSetting ties this
 * processor to PropertyNoticeActionType, processBusiness routes only NOTICE_LIST to
 * parsedNoticeList, and the parsed ArrayList becomes the response's result data. Other action ids
 * get no extra parsing.
 */
package com.bralevan.model.basic.home.logic;

import com.bralevan.model.basic.home.action.PropertyNoticeActionType;
import com.bralevan.model.basic.home.model.PropertyNoticeInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyNoticeProcessor extends BaseHttpProcessor{
    
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return PropertyNoticeActionType.class;
    }
    
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if (PropertyNoticeActionType.NOTICE_LIST == request.getActionId()){
            parsedNoticeList(response);
        }
    }

    /**
     * 获取实例
     */
    public synchronized static PropertyNoticeProcessor getInstance() {
        return (PropertyNoticeProcessor) getInstance(PropertyNoticeProcessor.class);
    }
    
    private void parsedNoticeList(IResponse response){
        JSONArray infoList = null;
        JSONObject data = null;
        // The condition also assigns data and infoList as it runs and stops at the first failed
        // check, so a non-zero code, a reply that is not an object, a missing data object, or a
        // missing or empty infoList leaves the result data unset.
        if (response.getResultCode() == 0
                && (response.getNetOriginalData() instanceof  JSONObject)
                && (data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data")) != null
                && (infoList = data.optJSONArray("infoList")) != null && infoList.length() > 0 ){
            ArrayList<PropertyNoticeInfo> resultInfo = new ArrayList<>();
            PropertyNoticeInfo info = null;
            JSONObject itemObj = null;
            // Each array element becomes one PropertyNoticeInfo in array order, and missing fields
            // become ""; for example, an item {"title":"A"} yields title "A" with every other
            // field "".
            for (int i = 0; i< infoList.length() ; i++){
                itemObj = infoList.optJSONObject(i);
                info = new PropertyNoticeInfo();
                info.createTime = itemObj.optString("createTime", "");
                info.image = itemObj.optString("image", "");
                info.infoId = itemObj.optString("infoId", "");
                info.issuePerson = itemObj.optString("issuePerson", "");
                info.title = itemObj.optString("title", "");
                info.topFlg = itemObj.optString("topFlg", "");
                info.type = itemObj.optString("type", "");
                info.updateTime = itemObj.optString("updateTime", "");
                info.version = itemObj.optString("version", "");
                info.content = itemObj.optString("content", "");
                resultInfo.add(info);
            }
            // The result is set only after the whole array has been read.
            response.setResultData(resultInfo);
        }
    }
}
