/*
 * Parses server replies for the action declared in PraiseRequstSetting, which bindRequestSetting
 * ties to this processor. processBusiness acts only on result code 0, reads the raw reply as a
 * JSONObject and dispatches on the request's action id. For the quiz list it builds a
 * PraiseDetailListInfo from "data" and stores it back on the response with setResultData. Missing
 * numbers become 0 and missing strings become empty strings.
 */
package com.bralevan.model.services.praise.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.services.praise.action.PraiseRequstSetting;
import com.bralevan.model.services.praise.model.PraiseDetailInfo;
import com.bralevan.model.services.praise.model.PraiseDetailListInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 话题处理类
 */
public class PariseProcessor extends BaseHttpProcessor {

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return PraiseRequstSetting.class;
    }

    public static synchronized PariseProcessor getInstance() {
        // The cast relies on the base getInstance returning an object of the class passed in;
        // otherwise it throws ClassCastException.
        return (PariseProcessor) getInstance(PariseProcessor.class);
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // A non-zero result code skips all parsing, so no result data is set here.
        if (response.getResultCode() == 0) { // 成功
            // The cast requires the raw network data to be a JSONObject.
            JSONObject resultData = (JSONObject) response.getNetOriginalData();
            // A missing "data" object is read as an empty one, so an empty list is still parsed.
            JSONObject data = resultData.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            int actionId = request.getActionId();
            // Any other action id falls through without parsing.
            if (actionId == PraiseRequstSetting.LOAD_QUIZ_LIST_BY_QUIZTYPE) {
                parsedQuizListByQuizType(response,data);
            }
        }
    }

    private void parsedQuizListByQuizType(IResponse response ,JSONObject data) {
        PraiseDetailListInfo praiseDetailListInfo = new PraiseDetailListInfo();
        // Paging counters default to 0 when the key is absent, e.g. a reply without totalPage
        // gives totalPage 0.
        praiseDetailListInfo.pageNo = data.optInt("pageNo", 0);
        praiseDetailListInfo.pageSize = data.optInt("pageSize", 0);
        praiseDetailListInfo.totalPage = data.optInt("totalPage", 0);
        JSONArray jsonArray = data.optJSONArray("quizList");
        List<PraiseDetailInfo> praiseDetailInfoList = new ArrayList<PraiseDetailInfo>();
        // A null or empty quizList leaves the list empty rather than null, so praiseDetailInfos is
        // never null after parsing.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                PraiseDetailInfo praiseDetailInfo = new PraiseDetailInfo();
                praiseDetailInfo.quizId = item.optInt("quizId");
                praiseDetailInfo.browseTotal = item.optInt("browseTotal");
                praiseDetailInfo.praiseTotal = item.optInt("praiseTotal");
                praiseDetailInfo.linkTitle = item.optString("linkTitle","");
                praiseDetailInfo.linkUrl = item.optString("linkUrl","");
                praiseDetailInfo.quizContent = item.optString("quizContent","");
                praiseDetailInfo.quizTypeDesc = item.optString("quizTypeDesc","");
                praiseDetailInfo.quizTypeId = item.optInt("quizTypeId");
                praiseDetailInfo.commentTotal = item.optInt("commentTotal");
                // Several JSON keys differ from field names: latelyAnswer, latelyAnswerIcon, ico
                // and userName fill lasterAnswerContent, lasterAnswerIcon, joinUserIco and
                // joinUserName.
                praiseDetailInfo.lasterAnswerContent = item.optString("latelyAnswer","");
                praiseDetailInfo.lasterAnswerIcon = item.optString("latelyAnswerIcon","");
                // Without an explicit default, optString still returns an empty string for a
                // missing key, like the calls above.
                praiseDetailInfo.createTime = item.optString("createTime");
                praiseDetailInfo.joinUserIco = item.optString("ico","");
                praiseDetailInfo.joinUserName = item.optString("userName","");
                praiseDetailInfo.quizPic = item.optString("quizPic","");
                praiseDetailInfo.objId = item.optString("objId","");
                praiseDetailInfo.objType = item.optString("objType","");
                praiseDetailInfo.communityName = item.optString("communityName","");
                // optInt with no default gives 0 when the key is absent.
                praiseDetailInfo.isAuth = item.optInt("isAuth");
                praiseDetailInfo.isParise = item.optInt("isParise");
                praiseDetailInfo.userId = item.optString("userId");
                praiseDetailInfoList.add(praiseDetailInfo);
            }
        }
        praiseDetailListInfo.praiseDetailInfos = praiseDetailInfoList;
        // Stores the parsed page on the response as its result.
        response.setResultData(praiseDetailListInfo);
    }

}
