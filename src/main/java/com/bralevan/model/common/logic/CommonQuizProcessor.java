/*
 * Turns JSON responses for quizzes, idle goods, praise counts, publish scopes and UGC deletions
 * into result objects, choosing a branch by the request's action id, but only when the result code
 * is 0. The action ids come from BBSRequstSetting, which bindRequestSetting ties to this
 * processor. Most branches read the envelope's data object and store what they build through
 * response.setResultData. Idle-goods status updates and UGC deletions set no result data; instead
 * they publish a UgcFilterInfo event with the object's type and id through
 * PushEventListenerManager. The pictorial quiz list also drops items listed in the uninterested
 * list from UgcUninterestedPreferences.
 */
package com.bralevan.model.common.logic;

import android.text.TextUtils;

import com.bralevan.model.base.notice.utils.PushEventListenerManager;
import com.bralevan.model.base.preferences.UgcUninterestedPreferences;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.model.PushScopeInfo;
import com.bralevan.model.common.model.QuizDetailInfo;
import com.bralevan.model.common.model.QuizListInfo;
import com.bralevan.model.common.model.UgcFilterInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonQuizProcessor extends BaseHttpProcessor {

    /**
     * Delegates to the base class's getInstance, which is keyed by class, and casts the result
     * back. The method is synchronized so concurrent first calls get the same instance.
     */
    public static synchronized CommonQuizProcessor getInstance() {
        return (CommonQuizProcessor) getInstance(CommonQuizProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return BBSRequstSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Non-zero result codes skip every branch, so failed responses never get result data from
        // this processor.
        if (response.getResultCode() == 0) {
            // data is null when the envelope has no object under "data". The list branch and the
            // goods-id and quiz-id branches check for that before reading.
            JSONObject data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
            if (request.getActionId() == BBSRequstSetting.PICTORIAL_QUIZ_LIST) {
                if (data != null) {
                    parsedPictorialQuizList(response, data);
                }
            } else if (request.getActionId() == BBSRequstSetting.ADD_IDLE) {
                if (data != null) {
                    response.setResultData(data.optInt("goodId"));
                }
            } else if (request.getActionId() == BBSRequstSetting.ACT_MANAGE_PARISE) {
                // The praise count is read from the original envelope itself, not from the data
                // object extracted above.
                parsedActPariseNum(response);
            } else if (request.getActionId() == BBSRequstSetting.UPDATE_IDLE) {
                // This branch parses nothing from the response. It relies on the request
                // parameters and on the link title passed as the request's other data.
                HashMap<String, String> params = (HashMap<String, String>) request.getRequestData();
                String linkTitle = (String) request.getOtherData();
                String objId = params.get("goodsId");
                String goodsStatus = params.get("status");
                // Only status "3" (delete) and status "2" (sold) send an event, with linkTitle
                // used as the object type. Any other status, or an empty title or goods id, sends
                // nothing.
                if (!TextUtils.isEmpty(linkTitle) && !TextUtils.isEmpty(objId)) {
                    if ("3".equals(goodsStatus)) { //删除
                        notifyUgcFilter("ugc_delete_success", linkTitle, objId);
                    } else if ("2".equals(goodsStatus)) { //售出
                        notifyUgcFilter("ugc_sellout_success", linkTitle, objId);
                    }
                }
            } else if (request.getActionId() == BBSRequstSetting.UGC_DELETE) {
                // A deletion sends ugc_delete_success only when both objType and objId are
                // non-empty in the request parameters.
                HashMap<String, String> params = (HashMap<String, String>) request.getRequestData();
                String objType = params.get("objType");
                String objId = params.get("objId");
                if (!TextUtils.isEmpty(objType) && !TextUtils.isEmpty(objId)) {
                    notifyUgcFilter("ugc_delete_success", objType, objId);
                }
            } else if (request.getActionId() == BBSRequstSetting.ADD_QUIZ) {
                if (data != null) {
                    response.setResultData(data.optInt("quizId"));
                }
            } else if (request.getActionId() == BBSRequstSetting.QUIZ_DETAIL) {
                parsedQuizDetail(response, data);
            } else if (request.getActionId() == BBSRequstSetting.ADD_QUIZ_ANSWER) {
                response.setResultData(data.optInt("quizAnswerId"));
            } else if (request.getActionId() == BBSRequstSetting.LOAD_PUBLISH_SCOPE) {
                parsedPublishScope(response, data);
            }
        }
    }

    /**
     * Builds one PushScopeInfo per array element, each starting unselected. A missing or empty
     * publishScopeList still sets an empty list as the result.
     */
    private void parsedPublishScope(IResponse response, JSONObject data) {
        JSONArray jsonArray = data.optJSONArray("publishScopeList");
        List<Object> scopeList = new ArrayList<Object>();
        if (jsonArray != null && jsonArray.length() > 0) {
            PushScopeInfo info = null;
            JSONObject jsonObject = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = (JSONObject) jsonArray.opt(i);
                info = new PushScopeInfo();
                info.id = jsonObject.optInt("id");
                info.scopeDesc = jsonObject.optString("scopeDesc", "");
                info.scopeType = jsonObject.optString("scopeType", "");
                info.isChosed = false;
                scopeList.add(info);
            }
        }
        response.setResultData(scopeList);
    }

    /**
     * Copies the fields of quizDto into a single QuizDetailInfo. If quizDto is absent, no result
     * data is set. pgcType defaults to 1 when missing, and the JSON keys contact and contactTel
     * fill contacts and tel.
     */
    private void parsedQuizDetail(IResponse response, JSONObject data) {
        JSONObject item = data.optJSONObject("quizDto");
        if (item != null) {
            QuizDetailInfo detailInfo = new QuizDetailInfo();
            detailInfo.quizId = item.optInt("quizId");
            detailInfo.browseTotal = item.optInt("browseTotal");
            detailInfo.praiseTotal = item.optInt("praiseTotal");
            detailInfo.linkTitle = item.optString("linkTitle", "");
            detailInfo.linkUrl = item.optString("linkUrl", "");
            detailInfo.quizContent = item.optString("quizContent", "");
            detailInfo.quizTypeDesc = item.optString("quizTypeDesc", "");
            detailInfo.quizTypeId = item.optInt("quizTypeId");
            detailInfo.commentTotal = item.optInt("commentTotal");
            detailInfo.joinUserIco = item.optString("ico", "");
            detailInfo.joinUserName = item.optString("userName", "");
            detailInfo.objId = item.optString("objId", "");
            detailInfo.objType = item.optString("objType", "");
            detailInfo.communityName = item.optString("communityName", "");
            detailInfo.createTime = item.optString("createTime");
            detailInfo.quizPic = item.optString("quizPic");
            detailInfo.isAuth = item.optInt("isAuth");
            detailInfo.isParise = item.optInt("isParise");
            detailInfo.userId = item.optString("userId");
            detailInfo.sex = item.optString("sex", "");
            detailInfo.pgcType = item.optInt("pgcType", 1);
            detailInfo.isBroadCast = item.optInt("isBroadCast");
            detailInfo.contacts = item.optString("contact", "");
            detailInfo.tel = item.optString("contactTel", "");
            detailInfo.labelName = item.optString("labelName", "");
            detailInfo.labelId = item.optString("labelId", "");
            response.setResultData(detailInfo);
        }
    }

    /**
     * Wraps the type and id in a UgcFilterInfo and publishes it under eventType, for example
     * ugc_delete_success.
     */
    private void notifyUgcFilter(String eventType, String objType, String objId) {
        UgcFilterInfo info = new UgcFilterInfo();
        info.objId = objId;
        info.objType = objType;
        PushEventListenerManager.notify(eventType, info);
    }

    /**
     * Stores likeCount as a string; the result code is checked again here, alongside the check in
     * processBusiness.
     */
    private void parsedActPariseNum(IResponse response) {
        JSONObject originalData = (JSONObject) response.getNetOriginalData();
        if (originalData.has("data") && response.getResultCode() == 0) {
            JSONObject numPraise = originalData.optJSONObject("data");
            String praiseNum = numPraise.optString("likeCount");
            response.setResultData(praiseNum);
        }
    }

    /**
     * 图片问答列表解析
     */
    private void parsedPictorialQuizList(IResponse response, JSONObject data) {
        // The uninterested list is read once per parse and is matched as plain text in the filter
        // below.
        String uninterestedList = UgcUninterestedPreferences.getInstance().getUninterestedList();
        QuizListInfo quizListInfo = new QuizListInfo();
        // Each paging field defaults to 0 when it is absent.
        quizListInfo.pageNo = data.optInt("pageNo", 0);
        quizListInfo.pageSize = data.optInt("pageSize", 0);
        quizListInfo.totalPage = data.optInt("totalPage", 0);
        quizListInfo.totalSize = data.optInt("totalSize", 0);

        JSONArray jsonArray = data.optJSONArray("pictQuizList");
        List<QuizDetailInfo> quizInfoList = new ArrayList<QuizDetailInfo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject jsonObject = null;
            QuizDetailInfo quizDetailInfo = null;
            // Items are kept in the server's order; only the filter below removes entries.
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = (JSONObject) jsonArray.opt(i);
                quizDetailInfo = new QuizDetailInfo();
                quizDetailInfo.joinUserIco = jsonObject.optString("ico", "");
                quizDetailInfo.joinUserName = jsonObject.optString("userName", "");
                quizDetailInfo.quizContent = jsonObject.optString("quizContent", "");
                quizDetailInfo.quizId = jsonObject.optInt("quizId");
                quizDetailInfo.createTime = jsonObject.optString("createTime");
                quizDetailInfo.linkTitle = jsonObject.optString("linkTilte");
                quizDetailInfo.linkUrl = jsonObject.optString("linkUrl");
                quizDetailInfo.communityName = jsonObject.optString("communityName");
                quizDetailInfo.objId = jsonObject.optString("objId");
                quizDetailInfo.objType = jsonObject.optString("objType");
                quizDetailInfo.browseTotal = jsonObject.optInt("browseTotal");
                quizDetailInfo.commentTotal = jsonObject.optInt("commentTotal");
                quizDetailInfo.praiseTotal = jsonObject.optInt("praiseTotal");
                quizDetailInfo.isAuth = jsonObject.optInt("isAuth");
                quizDetailInfo.isParise = jsonObject.optInt("isParise");
                quizDetailInfo.quizPic = jsonObject.optString("quizPic");
                quizDetailInfo.userId = jsonObject.optString("userId");
                quizDetailInfo.sex = jsonObject.optString("sex", "");
                // An item is skipped when the stored text contains objType, a slash, quizId and a
                // comma. For example, objType "3" and quizId 12 are matched by "3/12,".
                if (!uninterestedList.contains(quizDetailInfo.objType + "/" + quizDetailInfo.quizId + ",")) {
                    quizInfoList.add(quizDetailInfo);
                }
            }
        }
        // The list is set even when empty, so any successful response that carries data yields a
        // QuizListInfo.
        quizListInfo.quizInfoList = quizInfoList;
        response.setResultData(quizListInfo);
    }

}
