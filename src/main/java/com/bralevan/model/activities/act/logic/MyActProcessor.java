/*
 * Handles the server replies for the current user's own activity groups, and serves local group
 * reads through the same request pipeline. processBusiness picks a handler by action id. List
 * replies are upserted into ActDbAdapter, and the matching group list is then read back from the
 * database. Create and edit replies are mirrored into local rows, built from the posted parameters
 * plus the server's serviceId and date. The group-member reply becomes a list of ContactInfo, and
 * small helpers build group ids and set read or top status directly in the database.
 */
package com.bralevan.model.activities.act.logic;

import android.text.TextUtils;

import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.activities.act.provider.ActDbAdapter;
import com.bralevan.model.basic.im.model.ContactInfo;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.utils.ConvertTimeFormat;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 揭榜业务处理类
 */
public class MyActProcessor extends BaseHttpProcessor {

    private static MyActProcessor sSingleton;
    private static final String TAG = "MyActProcessor";

    /**
     * Returns the shared instance from the inherited per-class lookup, serialized by the
     * synchronized modifier.
     */
    public static synchronized MyActProcessor getInstance() {
        return (MyActProcessor) getInstance(MyActProcessor.class);
    }

    /**
     * Uses the same ActivityActionType settings as the public activity processor, so both read the
     * same action id constants.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return ActivityActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // MY_LIST and LISTFORPAGE share one parser. SAVE_MY, UPDATE_MY and UPDATE share another,
        // which branches again on the action id. Unmatched ids leave the response as it is.
        int actionId = request.getActionId();
        if (actionId == ActivityActionType.MY_LIST || actionId == ActivityActionType.LISTFORPAGE) {
            parsedActivityData(request, response);
        } else if (actionId == ActivityActionType.SAVE_MY) {
            parsedSaveaAndUpdate(response, request);
        } else if (actionId == ActivityActionType.UPDATE_MY) {
            parsedSaveaAndUpdate(response, request);
        } else if (actionId == ActivityActionType.QUERY_USER_GROUP) {
            parsedGroupUserData(request, response);
        } else if (actionId == ActivityActionType.UPDATE) {
            parsedSaveaAndUpdate(response, request);
        } else if (actionId == ActivityActionType.GET_MYGROUP_DB || actionId == ActivityActionType.GET_OTHERGROUP_DB) {
            getGroupDB(request, response);
        }
    }

    /**
     * @Description 获取本地群组列表
     * @param request
     * @param response
     */
    private void getGroupDB(IRequest request, IResponse response) {
        // Code 0 is set first, so a failing query still reports success; an action other than the
        // two group reads leaves the result data null.
        response.setResultCode(0);
        try {
            List<ActivityInfo> actList = null;
            if (ActivityActionType.GET_OTHERGROUP_DB == request.getActionId()) {
                actList = ActDbAdapter.getInstance().queryOtherGroup();
            } else if (ActivityActionType.GET_MYGROUP_DB == request.getActionId()) {
                actList = ActDbAdapter.getInstance().queryMyGroup();
            }
            response.setResultData(actList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 填充 用户个人数据填充到ContactInfo类中
     * @param jsonObj
     * @return
     */
    private ContactInfo fillUserData(JSONObject jsonObj) {
        // Maps one member entry to a ContactInfo with id, nickname and avatar; a missing key gives
        // an empty string.
        ContactInfo contactInfo = new ContactInfo();

        contactInfo.setContactID(jsonObj.optString("userId"));
        contactInfo.setNickname(jsonObj.optString("nickName"));
        contactInfo.setAvatarUrl(jsonObj.optString("userIcon"));
        return contactInfo;
    }

    /**
     * @Description 好友列表填充数据 处理返回好友数据
     * @param request
     * @param response
     */
    private void parsedGroupUserData(IRequest request, IResponse response) {
        // Needs a successful response whose data object holds a result key; if any level is
        // missing, the method returns without setting result data.
        if (response.getResultCode() != 0) {
            return;
        }

        JSONObject reaObject = (JSONObject) response.getNetOriginalData();

        if (reaObject.has("data") == false) {
            return;
        }

        JSONObject dataObject = reaObject.optJSONObject("data");
        if (dataObject.has("result") == false) {
            return;
        }

        JSONArray jsonAry = dataObject.optJSONArray("result");
        List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        for (int i = 0; i < jsonAry.length(); i++) {
            JSONObject jsonObj = (JSONObject) jsonAry.opt(i);
            ContactInfo contactInfo = fillUserData(jsonObj);
            // Entries without a userId are skipped, so the list can be shorter than the array but
            // never holds an empty contact id.
            if (TextUtils.isEmpty(contactInfo.getContactID())) {
                continue;
            }
            contactInfos.add(contactInfo);
        }
        // An empty result array still yields an empty list rather than null.
        response.setResultData(contactInfos);
    }

    /**
     * @Description 联网返回数据添删改数据库
     * @param response
     * @param request
     */
    private void parsedSaveaAndUpdate(IResponse response, IRequest request) {

        // Nothing is written on failure. On success the result data is a map with the server's
        // serviceId and date; if the reply has no data object, the map is empty but is still set.
        if (response.getResultCode() == 0) {

            Map<String, String> resData = new HashMap<String, String>();
            JSONObject reaObject = (JSONObject) response.getNetOriginalData();
            JSONObject json = reaObject.optJSONObject("data");
            if (json != null) {
                resData.put("serviceId", json.optString("serviceId"));//serviceId
                resData.put("date", json.optString("date"));
            }
            response.setResultData(resData);

            //转发请求时的参数
            HashMap<String, String> postParam = (HashMap<String, String>) request.getRequestData();

            // The posted parameters, a HashMap taken from the request data, are the source for the
            // local rows, since the reply only returns serviceId and date.
            if (response.getResultCode() == 0) {
                if (request.getActionId() == ActivityActionType.UPDATE_MY) {
                    // A status of 1 removes the local row for the serviceId; any other status is
                    // written together with the posted group. The status must parse as an integer.
                    int actStatu = Integer.valueOf(postParam.get("status"));

                    if (1 == actStatu) {
                        ActDbAdapter.getInstance().deleteActByID(postParam.get("serviceId"));
                    } else {
                        ActDbAdapter.getInstance().updateActStatuAndGroup(actStatu, postParam.get("activityGroup"), postParam.get("serviceId"));
                    }
                } else if (request.getActionId() == ActivityActionType.SAVE_MY) {
                    // A newly created activity is inserted from the posted fields, with the
                    // server-assigned serviceId, the server date as both issue and update time,
                    // the current user as issuer and contact, and status 2.
                    ActivityInfo myActInfo = new ActivityInfo();

                    myActInfo.name = postParam.get("name");
                    myActInfo.description = postParam.get("description");
                    myActInfo.startDate = ConvertTimeFormat.normalToYmd(postParam.get("startDate"));
                    // An empty end date falls back to the start date, so the start and end are
                    // then equal.
                    myActInfo.endDate = TextUtils.isEmpty(postParam.get("endDate")) ? myActInfo.startDate : ConvertTimeFormat.normalToYmd(postParam.get("endDate"));
                    myActInfo.playTime = postParam.get("place");
                    myActInfo.personNum = Integer.valueOf(postParam.get("personNum"));
                    myActInfo.activityGroup = postParam.get("activityGroup");
                    myActInfo.image = postParam.get("pic1");
                    // The reply's serviceId must be numeric, and personNum above must be posted as
                    // an integer, since both go through Integer.valueOf.
                    myActInfo.serviceId = Integer.valueOf(resData.get("serviceId"));//serviceId
                    myActInfo.issueTime = resData.get("date");
                    myActInfo.updateTime = resData.get("date");
                    myActInfo.issuePerson = OwnerProcessor.getInstance().getCurrentUser().userId;
                    myActInfo.status = 2;
                    myActInfo.contact = OwnerProcessor.getInstance().getCurrentUser().nickName;
                    ActDbAdapter.getInstance().insertAct(myActInfo);
                } else if (request.getActionId() == ActivityActionType.UPDATE) {
                    // An edit is written from the posted fields, with the update time taken from
                    // the device clock as yyyy-MM-dd HH:mm:ss. Unlike the create path, the end
                    // date has no fallback, and status, issuer and contact are not set on this
                    // object.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ActivityInfo updateActInfo = new ActivityInfo();
                    updateActInfo.serviceId = Integer.valueOf(postParam.get("serviceId"));
                    updateActInfo.name = postParam.get("name");
                    updateActInfo.description = postParam.get("description");
                    updateActInfo.startDate = ConvertTimeFormat.normalToYmd(postParam.get("startDate"));
                    updateActInfo.endDate = ConvertTimeFormat.normalToYmd(postParam.get("endDate"));
                    updateActInfo.playTime = postParam.get("place");
                    updateActInfo.personNum = Integer.valueOf(postParam.get("personNum"));
                    updateActInfo.activityGroup = postParam.get("activityGroup");
                    updateActInfo.image = postParam.get("pic1");
                    updateActInfo.updateTime = dateFormat.format(new Date());
                    ActDbAdapter.getInstance().updateAct(updateActInfo);
                }
            }
        }
    }

    /**
     * @Description activity接口解析数据，向数据库插入数据
     * @param request
     * @param response
     */
    private void parsedActivityData(IRequest request, IResponse response) {
        // Writes every element of a successful reply to the database first and then answers from
        // the database, so a failed or empty reply still returns the locally stored list.
        JSONObject reaObject = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && reaObject.has("data")) {
            JSONArray jsonAry = reaObject.optJSONArray("data");
            if (jsonAry.length() > 0) {
                for (int i = 0; i < jsonAry.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonAry.opt(i);
                    fillActivityData(jsonObj);
                }
            }
        }
        List<ActivityInfo> actList = null;

        // LISTFORPAGE reads the other-group list; MY_LIST reads the user's own groups.
        if (ActivityActionType.LISTFORPAGE == request.getActionId()) {
            actList = ActDbAdapter.getInstance().queryOtherGroup();
        } else {
            actList = ActDbAdapter.getInstance().queryMyGroup();
        }

        // An empty own-group list on MY_LIST also triggers deleteMyCreateAllAct; the page list
        // never deletes.
        if ((actList == null || actList.size() <= 0) && request.getActionId() == ActivityActionType.MY_LIST) {
            ActDbAdapter.getInstance().deleteMyCreateAllAct();
        }
        response.setResultData(actList);
    }

    /**
     * @param jsonObj
     * @return 填充后的活动数据
     * @Description 填充myActivity数据并写入数据库
     */
    private ActivityInfo fillActivityData(JSONObject jsonObj) {
        // Maps a list entry and upserts it: a new serviceId goes through insertMyActList, and an
        // existing one through updateMyActList.
        ActivityInfo actInfo = new ActivityInfo();
        actInfo.serviceId = jsonObj.optInt("serviceId");
        actInfo.name = jsonObj.optString("name");
        actInfo.startDate = ConvertTimeFormat.SplitToYmd(jsonObj.optString("startDate"));
        actInfo.endDate = ConvertTimeFormat.SplitToYmd(jsonObj.optString("endDate"));
        actInfo.status = jsonObj.optInt("status");
        actInfo.image = jsonObj.optString("pic1");
        actInfo.issuePerson = jsonObj.optString("issuePerson");
        actInfo.issueTime = jsonObj.optString("issueTime");
        actInfo.activityGroup = jsonObj.optString("activityGroup");
        actInfo.isAttend = jsonObj.optInt("isAttend");
        actInfo.activityNum = jsonObj.optInt("activityNum");
        ActDbAdapter dbAdapter = ActDbAdapter.getInstance();
        if (!dbAdapter.isExistAct(String.valueOf(actInfo.serviceId))) {
            dbAdapter.insertMyActList(actInfo);
        } else {
            dbAdapter.updateMyActList(actInfo);
        }
        return actInfo;
    }

    /**
     * @Description 获取分组id
     * @return
     */
    public String getGroupId() {
        // The id is "activity", then the current user's id, then the local time as 14 digits in
        // yyyyMMddHHmmss. For user 42 it reads activity42 followed by those digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        //业主Id+时间
        return "activity" + OwnerProcessor.getInstance().getCurrentUser().userId + dateFormat.format(date);
    }

    //设置阅读状态
    public void updateReadStatus(int actId, int status) {
        // Stores the read status, passing the activity id to the adapter as a decimal string.
        ActDbAdapter.getInstance().updateReadStatus(String.valueOf(actId), status);
    }

    //设置分组顶置
    public void setGroupTop(String groupId, int status) {
        // Passes the group id and the top status straight to the adapter.
        ActDbAdapter.getInstance().updateTopStatus(groupId, status);
    }
}
