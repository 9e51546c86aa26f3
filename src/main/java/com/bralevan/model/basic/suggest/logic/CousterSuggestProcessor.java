/*
 * Parses the suggestion server's JSON replies into app objects. The base processor is bound to
 * SuggestActionType, and processBusiness dispatches on the request's action id to a parser. Each
 * parser reads the raw JSONObject from the response and stores a typed result with setResultData.
 * List and detail replies become SuggestInfo objects, and the service-contact query becomes
 * IdStringInfo pairs. SUBMIT and REPLAY match no branch, so no result data is set for them.
 */
package com.bralevan.model.basic.suggest.logic;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.basic.suggest.action.SuggestActionType;
import com.bralevan.model.basic.suggest.model.SuggestInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.model.IdStringInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @type 处理意见建议业务逻辑
 */
public class CousterSuggestProcessor extends BaseHttpProcessor {
    private static final String TAG = CousterSuggestProcessor.class.getSimpleName();

    /**
     * Goes through the base class's class-keyed getInstance, so the cast back to this type is
     * needed.
     */
    public static CousterSuggestProcessor getInstance() {
        return (CousterSuggestProcessor) getInstance(CousterSuggestProcessor.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        // Tells the base processor which builder class turns action ids into request URLs.
        return SuggestActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == SuggestActionType.LIST) {
            // 历史建议
            parseSuggestListContent(response);
        }else if(actionId == SuggestActionType.DETAIL){
            // 历史建议详情
            parseSuggestDetailContent(response);
        }else if (actionId == SuggestActionType.QUERY_QQ) {
            // 查询Q客服
            parseServiceQQ(response);
        }
    }

    /**
     * The result is left unset when the code is non-zero or when data or result is missing. An
     * empty result array also leaves it unset, so callers get no list rather than an empty one.
     */
    private void parseSuggestListContent(IResponse response) {
        JSONObject object = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0  && object.has("data")) {
            JSONObject dataObject = object.optJSONObject("data");
            // optJSONObject returns null when "data" is not an object, so that case is skipped here.
            if (dataObject != null && dataObject.has("result")) {
                JSONArray result = dataObject.optJSONArray("result");
                if (null != result && result.length() > 0) {
                    List<SuggestInfo> suggestInfos = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        // If an array entry is not an object, optJSONObject gives null, and that
                        // entry becomes a blank SuggestInfo instead of being skipped.
                        suggestInfos.add(parseSuggestHistoryItem(result.optJSONObject(i)));
                    }
                    response.setResultData(suggestInfos);
                }

            }
        }
    }

    /**
     * A SuggestInfo is always produced once the code is 0 and data exists, even if data is not an
     * object; in that case its fields stay at their defaults. replyContents stays null when there
     * are no replies.
     */
    private void parseSuggestDetailContent(IResponse response) {
        JSONObject object = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0  && object.has("data")) {
            JSONObject dataObject = object.optJSONObject("data");
           SuggestInfo info = parseSuggestHistoryItem(dataObject);
            if(dataObject!=null&& dataObject.has("cousterSuggestReplys")){
                JSONArray result = dataObject.optJSONArray("cousterSuggestReplys");
                if (null != result && result.length() > 0) {
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        strings.add(parseReplyItem(result.optJSONObject(i)));
                    }
                    // Each entry holds an HTML-formatted line built by parseReplyItem, ready for
                    // display.
                    info.replyContents = strings;
                }
            }
            response.setResultData(info);
        }
    }

    /**
     * Unlike the list parser, this sets an empty list when data is an object but has no usable
     * result array. If data itself is missing or not an object, nothing is set.
     */
    private void parseServiceQQ(IResponse response) {
        JSONObject responseObject = (JSONObject) response.getNetOriginalData();
        //此处code是解析返回码
        if (response.getResultCode() == 0) {
            // 解析data
            JSONObject object = responseObject.optJSONObject("data");
            if (object != null) {
                JSONArray array = object.optJSONArray("result");
                List<IdStringInfo> queryCoordsEntities = new ArrayList<>();
                if (null != array && array.length() > 0) {
                    JSONObject tempObject = null;
                    for (int i = 0; i < array.length(); i++) {
                        tempObject = array.optJSONObject(i);
                        IdStringInfo data = new IdStringInfo();
                        data.id = tempObject.optString("dictionaryId");
                        data.name = tempObject.optString("value");
                        queryCoordsEntities.add(data);
                    }
                }
                response.setResultData(queryCoordsEntities);
            }
        }
    }


    /**
     * @return 解析出model
     */
    private SuggestInfo parseSuggestHistoryItem(JSONObject obj) {
        // Missing keys fall back to 0 for the id and an empty string for the text and date,
        // through optInt and optString.
        SuggestInfo suggestListEntity = new SuggestInfo();
        if (obj != null) {

            suggestListEntity.id = obj.optInt("sugId");
            suggestListEntity.content = obj.optString("context");
            suggestListEntity.date = obj.optString("createDate");
        }
        return suggestListEntity;
    }

    /**
     * Prefixes the reply text with a coloured sender name. For userType 1 the name is grey, and
     * the current user's own replies show their stored nickname. For userType 2 the name is green,
     * so userName "Service" with context "OK" gives <font color="#2ECC71">Service</font>:  OK. Any
     * other type returns the bare text.
     */
    private String parseReplyItem(JSONObject obj) {
        String contents = obj.optString("context");
        int type = obj.optInt("userType");
        String userId = obj.optString("userId");
        if(type==1){
            if (userId!=null&&userId.equals(UserInfoPreferences.getInstance().getUserInfo().userId)){
                contents="<font color=\"#999999\">" + UserInfoPreferences.getInstance().getUserInfo().nickName + "</font>:  "+contents;
            }else {
                contents="<font color=\"#999999\">" + obj.optString("userName")  + "</font>:  "+contents;
            }
        }else if(type==2){
            contents="<font color=\"#2ECC71\">" +  obj.optString("userName")  + "</font>:  "+contents;
        }
        return contents;
    }
}
