/*
 * Submits share records through RequestUtils with SubmitShareRecordProcessor. One record is for a
 * shared app link, built from the record saved in ShareRecordPreferences; the other is for an
 * activity share, built from the saved activity id and the logged-in user's location. Each saved
 * value is removed right after its request is started, without waiting on a result here.
 */
package com.bralevan.common.utils;

import com.bralevan.common.base.BaseActivity;
import com.bralevan.model.base.preferences.ShareRecordPreferences;
import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.action.SubmitShareRecordRequestSetting;
import com.bralevan.model.common.logic.SubmitShareRecordProcessor;
import com.bralevan.model.common.model.SubmitShareAppRecordInfo;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享成功后提交分享记录：APP 分享和活动分享各一条，提交后清掉已保存的记录
 */
public final class ShareRecordSubmitter {

    /** 活动行为：分享 */
    private static final String ACTION_SHARE = "3";

    private ShareRecordSubmitter() {
    }

    public static void submitShareAppRecord(BaseActivity activity) {
        SubmitShareAppRecordInfo info = ShareRecordPreferences.getInstance().getShareAppRecordInfo();
        Map<String, String> params = new HashMap<>();
        params.put("paperId", info.paperId);
        params.put("shareChannel", info.shareChannel);
        params.put("shareCode", info.shareCode);
        // The app-share request takes its parameters as a string map, while the activity-share
        // request below takes a JSON string.
        RequestUtils.newRequest(activity, SubmitShareRecordProcessor.getInstance(),
                SubmitShareRecordRequestSetting.SHARE_APP_SUBMIT_SHARE_RECORD, params);
        ShareRecordPreferences.getInstance().removeShareAppRecordInfo();
    }

    public static void submitShareRecord(BaseActivity activity) {
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        JSONObject params = new JSONObject();
        try {
            params.put("actId", ShareRecordPreferences.getInstance().getActManageId());
            params.put("actionType", ACTION_SHARE);
            params.put("userId", userInfo.userId);
            params.put("communityId", userInfo.communityId);
            params.put("provinceId", userInfo.provinceId);
            params.put("cityId", userInfo.cityId);
            // The server key is "region", but the value comes from regionId.
            params.put("region", userInfo.regionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.newRequest(activity, SubmitShareRecordProcessor.getInstance(),
                SubmitShareRecordRequestSetting.ACT_MANAGE_SUBMIT_SHARE_RECORD, params.toString());
        ShareRecordPreferences.getInstance().removeActManageId();
    }
}
