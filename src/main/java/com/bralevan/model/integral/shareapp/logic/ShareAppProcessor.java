/*
 * Parses server replies for the three share actions into model objects. bindRequestSetting ties
 * this processor to ShareAppActionType, and processBusiness dispatches on the request's action id
 * to one parse method. Each parse method reads the original JSON only when the result code is 0
 * and the data field is present and non-empty, then stores its model with setResultData. When
 * either check fails, these methods set no result data.
 */
package com.bralevan.model.integral.shareapp.logic;

import android.text.TextUtils;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.integral.shareapp.action.ShareAppActionType;
import com.bralevan.model.integral.shareapp.model.ShareAppDetailInfo;
import com.bralevan.model.integral.shareapp.model.ShareEntryInfo;
import com.bralevan.model.integral.shareapp.model.ShareRecordInfo;
import com.bralevan.model.integral.shareapp.model.SubmitPhoneInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareAppProcessor extends BaseHttpProcessor{
    private static ShareAppProcessor sSingleton;
    /**
     * Synchronized on the class. It returns the instance that the base getInstance(Class) keeps
     * for ShareAppProcessor, cast back to this type.
     */
    public static synchronized ShareAppProcessor getInstance() {
        return (ShareAppProcessor) getInstance(ShareAppProcessor.class);
    }
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return ShareAppActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Action ids other than the three share constants fall through with no parsing.
        int actionId = request.getActionId();

        if (actionId == ShareAppActionType.SHARE_ENTRY_INFO) {
            parseShareEntryInfo(response);
        }else if (actionId == ShareAppActionType.SHARE_RECORD_LIST) {
            parseShareRecordList(response);
        }else if (actionId == ShareAppActionType.SUBMIT_PHONE_BYCHANGE) {
            parseSubmitPhoneInfo(response);
        }
    }

    private void parseSubmitPhoneInfo(IResponse response) {
        SubmitPhoneInfo submitPhoneInfo = new SubmitPhoneInfo();
        // A result code of 0 is the only case parsed; any other code leaves the result data unset.
        if (response.getResultCode() == 0) {
            JSONObject json = (JSONObject) response.getNetOriginalData();
            // The data key must exist and its string form must be non-empty before the nested
            // object is read.
            if (json.has("data") && !TextUtils.isEmpty(json.optString("data"))) {
                JSONObject object = json.optJSONObject("data");
                // applyTime falls back to an empty string when the key is absent.
                submitPhoneInfo.applyTime = object.optString("applyTime","");
                response.setResultData(submitPhoneInfo);
            }
        }
    }

    /**
     * 分享记录的列表
     * @param response
     */
    private void parseShareRecordList(IResponse response) {
        // The list is created before the checks, so every successful parse gets a list object even
        // when there are no records.
        ShareAppDetailInfo shareAppDetailInfo = new ShareAppDetailInfo();
        List<ShareRecordInfo> shareRecordInfos = new ArrayList<>();
        if (response.getResultCode() == 0) {
            JSONObject json = (JSONObject) response.getNetOriginalData();
            if (json.has("data") && !TextUtils.isEmpty(json.optString("data"))) {
                JSONObject object = json.optJSONObject("data");
                // Each count and paging value falls back to 0 when its key is missing; for
                // example, a reply without lastmonth gives lastmonth = 0.
                shareAppDetailInfo.thisweek = object.optInt("thisweek",0);
                shareAppDetailInfo.lastweek = object.optInt("lastweek",0);
                shareAppDetailInfo.thismonth = object.optInt("thismonth",0);
                shareAppDetailInfo.lastmonth = object.optInt("lastmonth",0);
                shareAppDetailInfo.totalSize = object.optInt("totalSize",0);
                shareAppDetailInfo.totalPage = object.optInt("totalPage",0);
                shareAppDetailInfo.pageNo = object.optInt("pageNo",0);
                shareAppDetailInfo.pageSize = object.optInt("pageSize",0);

                JSONArray datas = object.optJSONArray("records");
                // A missing or empty records array skips the loop, so recordInfos is an empty
                // list, never null, whenever result data is set.
                if (datas != null && datas.length() > 0) {
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject mJsonObject = datas.optJSONObject(i);
                        ShareRecordInfo mShareRecordInfo = new ShareRecordInfo();
                        mShareRecordInfo.username = mJsonObject.optString("username");
                        mShareRecordInfo.phone = mJsonObject.optString("phone");
                        mShareRecordInfo.award = mJsonObject.optString("award");
                        mShareRecordInfo.status = mJsonObject.optString("status");
                        mShareRecordInfo.userpic = mJsonObject.optString("userpic");
                        // winStatus falls back to -1, not 0, when the record omits it.
                        mShareRecordInfo.winStatus = mJsonObject.optInt("winStatus",-1);
                        shareRecordInfos.add(mShareRecordInfo);
                    }
                }
                shareAppDetailInfo.recordInfos = shareRecordInfos;
                response.setResultData(shareAppDetailInfo);
            }
        }
    }

    /**
     * 页面入口信息的解析
     * @param response
     */
    private void parseShareEntryInfo(IResponse response) {
        // Unlike the other parsers, no model is built ahead of time. If data is not a JSON object,
        // optJSONObject yields null, fromJson returns null, and null is stored as the result data.
        if (response.getResultCode() == 0) {
            JSONObject json = (JSONObject) response.getNetOriginalData();
            if (json.has("data") && !TextUtils.isEmpty(json.optString("data"))) {
                JSONObject object = json.optJSONObject("data");
                response.setResultData(ShareEntryInfo.fromJson(object));
            }
        }
    }
}
