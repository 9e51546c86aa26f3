/*
 * Applies the server's replies for public activities to the local activity database, and answers
 * local database reads through the same request pipeline. The inherited processor hands each
 * request and response to processBusiness, which picks a parser by action id. The parsers read the
 * raw JSON from the response, upsert rows by serviceId through the shared ActDbAdapter singleton,
 * and put the parsed value back on the response as its result data. The id-list path compares
 * server id/version pairs with local ones, deletes local rows the server no longer lists, and
 * returns the ids still to fetch.
 */
package com.bralevan.model.activities.act.logic;

import android.text.TextUtils;

import com.bralevan.model.activities.act.action.ActivityActionType;
import com.bralevan.model.activities.act.model.ActivityInfo;
import com.bralevan.model.activities.act.provider.ActDbAdapter;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.IdListResultInfo;
import com.bralevan.model.common.model.IdVersionInfo;
import com.bralevan.model.utils.ConvertTimeFormat;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 公共活动业务处理类
 */
public class ActProcessor extends BaseHttpProcessor {

    private static ActProcessor sSingleton;
    private static final String TAG = "ActProcessor";

    /**
     * Returns the shared instance from the inherited per-class lookup; because the method is
     * synchronized, concurrent callers serialize on this class.
     */
    public static synchronized ActProcessor getInstance() {
        return (ActProcessor) getInstance(ActProcessor.class);
    }

    /**
     * Ties this processor to the ActivityActionType request settings, whose action ids
     * processBusiness switches on.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return ActivityActionType.class;
    }

    /**
     * Dispatches on the request's action id; an action id not listed here leaves the response
     * untouched.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == ActivityActionType.SAVE) {
            parsedSaveaAndDelete(response, request);
        } else if (actionId == ActivityActionType.DETAIL) {
            parsedDetialData(response);
        } else if (actionId == ActivityActionType.ID_LIST) {
            parsedIdListData(response);
        } else if (actionId == ActivityActionType.ALL_NET_LIST) {
            parsedListData(response);
        } else if (actionId == ActivityActionType.GET_ACT_DB) {
            getActData(request, response);
        } else if (actionId == ActivityActionType.GET_DETAIL_DB) {
            getActDetailData(request, response);
        }
    }

    /**
     * @Description 获取公共活动数据(数据库)
     * @param request
     * @param response
     */
    private void getActData(IRequest request, IResponse response) {
        // The code is set to 0 before the query, so a query that throws still reports code 0, only
        // without result data from this method.
        response.setResultCode(0);
        try {
            // For this action the request data must be the SQL string passed to queryActList; any
            // other type fails the cast and ends in the catch.
            String sql = (String) request.getRequestData();
            List<ActivityInfo> actList = ActDbAdapter.getInstance().queryActList(sql);
            response.setResultData(actList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 获取公共活动数据(数据库)
     * @param request
     * @param response
     */
    private void getActDetailData(IRequest request, IResponse response) {
        response.setResultCode(0);
        try {
            // Here the request data must be an Integer id; the row the adapter returns for it
            // becomes the result data.
            Integer id = (Integer) request.getRequestData();
            ActivityInfo actList = ActDbAdapter.getInstance().queryActDetial(id);
            response.setResultData(actList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 根据公共活动id获取本地指定公共活动属性
     * @param id
     * @return
     */
    public ActivityInfo getActDataByGroupId(String id){
        // Reads the row by group id and rewrites its image field in place before returning it; a
        // null row is returned as is.
        ActivityInfo info = ActDbAdapter.getInstance().queryActByGroupId(id);
        if(info != null){
            // A non-empty stored image gets the fixed picture host prepended, so callers receive a
            // full URL; a null or empty image is normalized to the empty string.
            if(!TextUtils.isEmpty(info.image)){
                info.image = "https://pic.example" + info.image;
            }else{
                info.image = "";
            }
        }
        return info;
    }
    
    /**
     * @Description activityVersion接口解析数据，向数据库插入数据
     * @param response
     */
    private void parsedIdListData(IResponse response) {
        // Only a successful response that has a data key is processed; otherwise the result data
        // is left unset.
        if (response.getResultCode() != 0) return;

        JSONObject reaObject = (JSONObject) response.getNetOriginalData();
        if (!reaObject.has("data")) return;
        JSONArray jsonAry = reaObject.optJSONArray("data");

        // A missing or empty data array means the server lists no records for the current user, so
        // every other-activity row is removed and no result data is set.
        ActDbAdapter dbAdapter = ActDbAdapter.getInstance();
        //当前用户没有对应的记录
        if (jsonAry == null || jsonAry.length() <= 0) {
            dbAdapter.deleteAllOtherAct();
            return;
        }
        // Local id/version pairs are read only after the empty-array case, because the comparison
        // below also deletes the local rows the server no longer lists.
        ArrayList<IdVersionInfo> idList = dbAdapter.queryIdsList();     //获取本地数据

        IdListResultInfo result = serverLocalDbCompare(jsonAry, idList);    //获取不同id
        response.setResultData(result);
    }

    /**
     * @Description 联网获取公共活动列表解析
     * @param response
     */
    private void parsedListData(IResponse response) {
        JSONObject reaObject = (JSONObject) response.getNetOriginalData();
        int resultCode = response.getResultCode();
        // 1: 没有写入任何数据, 0: 已写入数据
        int isEmpty = 1;
        // The flag becomes 0 only after at least one array element has been written; a failed
        // response, a missing data key or an empty array all leave it at 1.
        if (resultCode == 0 && reaObject.has("data")) {
            isEmpty = 1;
            JSONArray jsonAry = reaObject.optJSONArray("data");
            ActDbAdapter dbAdapter = ActDbAdapter.getInstance();
            for (int i = 0; i < jsonAry.length(); i++) {
                JSONObject jsonObj = jsonAry.optJSONObject(i);
                // Each element is parsed with the list mapping and upserted: an existing serviceId
                // is updated, otherwise a new row is inserted.
                ActivityInfo actInfo = fillListData(jsonObj, 2);
                //如果存在，将属性更新
                if (dbAdapter.isExistAct(String.valueOf(actInfo.serviceId))) {
                    dbAdapter.updateOtherActList(actInfo);
                } else {
                    dbAdapter.insertOtherActList(actInfo);
                }
                isEmpty = 0;
            }
        }
        // The result data is the Integer flag, not the parsed activities.
        response.setResultData(isEmpty);
    }

    /**
     * @Description 联网返回数据添删改数据库
     * @param response
     * @param request
     */
    private void parsedSaveaAndDelete(IResponse response, IRequest request) {
        //转发请求时的参数
        HashMap<String, String> postParam = (HashMap<String, String>) request.getRequestData();

        // Only a successful SAVE changes local data; on failure the result data stays unset. The
        // request data must be the HashMap of posted parameters, which supplies personNum and
        // serviceId.
        if (response.getResultCode() == 0) {
            JSONObject reaObject = (JSONObject) response.getNetOriginalData();

            //揭榜活动
            if (request.getActionId() == ActivityActionType.SAVE) {
                //将返回数据添加至数据库
                JSONObject data = reaObject.optJSONObject("data");

                // The bill id goes back to the caller as a string, and is also passed to the
                // database as an int through optInt.
                String billId = data.optString("billId");
                response.setResultData(billId);
                String personNum = postParam.get("personNum");
                // A missing or empty personNum counts as 0; any other value must parse as an
                // integer, or Integer.valueOf throws.
                personNum = TextUtils.isEmpty(personNum) ? "0" : personNum;
                ActDbAdapter.getInstance().updateActAttend(data.optInt("billId"), Integer.valueOf(personNum), postParam.get("serviceId"));

            }
        }
    }

    /**
     * @Description 服务器 和本地数据库ids对比列表 服务器存在，比较版本号是否需要更新
     * @param jsonAry
     * @param idList
     * @return
     */
    private IdListResultInfo serverLocalDbCompare(JSONArray jsonAry, ArrayList<IdVersionInfo> idList) {
        // Worked case: the server sends [{1,v3},{2,v1},{5,v1}] and the local list is
        // [{1,v2},{2,v1},{7,v1}]. Id 1 is newer on the server and is queued; id 2 has the same
        // version and is skipped; id 5 has no local row and is queued. Each matched entry is
        // removed from the caller's idList, so only 7 is left; its row is deleted and hasDelData
        // is set. The resulting ids are 1,5.
        StringBuilder localIds = new StringBuilder();
        IdListResultInfo result = new IdListResultInfo();
        boolean hasSet = false;
        // With no local ids, every server id is queued for download and nothing is deleted.
        if (idList == null || idList.size() == 0) {
            hasSet = true;
        }
        final int IS_UPDATE = 1;
        final int NOT_UPDATE = 2;
        for (int i = 0; i < jsonAry.length(); i++) {
            JSONObject object = jsonAry.optJSONObject(i);
            IdVersionInfo verionObject = new IdVersionInfo();
            //获取相关参数
            try {
                // A null array element throws here and is skipped by the catch; a missing id or
                // version reads as 0 through optInt.
                verionObject.id = object.optInt("id");
                verionObject.version = object.optInt("version");
            } catch (Exception e) {
                continue;
            }

            if (hasSet) {
                localIds.append(verionObject.id).append(",");
                continue;
            }

            int isUpdate = 0;
            // The matched local entry is removed and the loop breaks at once, so iteration never
            // continues past the removal.
            for (IdVersionInfo localVersionObj : idList) {
                if (localVersionObj.id == verionObject.id) {    //服务器版本与本地对应id进行比较
                    if (verionObject.version > localVersionObj.version) {
                        isUpdate = IS_UPDATE;
                        localIds.append(verionObject.id).append(",");
                    } else {
                        isUpdate = NOT_UPDATE;
                    }
                    idList.remove(localVersionObj);
                    break;
                }
            }
            //如果不存在，即添加
            if (isUpdate == 0) {
                // Server ids with no local row are queued for download.
                localIds.append(verionObject.id).append(",");
            }
        }
        // Local entries still left were not listed by the server, so their rows are deleted one by
        // one, by id.
        if (idList != null && idList.size() > 0) {
            for (IdVersionInfo idInfo : idList) {
                ActDbAdapter dbAdater = ActDbAdapter.getInstance();
                dbAdater.deleteActByID(Integer.toString(idInfo.id));

            }
            result.hasDelData = true;
        }
        if (localIds.length() > 0) {
            // Drops the trailing comma; when nothing was queued, ids keeps the result object's
            // default.
            localIds.setLength(localIds.length() - 1);
            result.ids = localIds.toString();
        }
        return result;
    }

    /**
     * @Description 获取该活动 （邻里详情）
     * @param response
     */
    public void parsedDetialData(IResponse response) {
        // Parses the detail payload of a successful response, upserts it by serviceId, and returns
        // the parsed activity as result data; otherwise nothing is written or set.
        JSONObject reaObject = (JSONObject) response.getNetOriginalData();
        ActivityInfo actInfo = null;
        if (response.getResultCode() == 0 && reaObject.has("data")) {
            JSONObject jsonObj = reaObject.optJSONObject("data");
            actInfo = fillDetialData(jsonObj, 2);
        }
        if (actInfo != null) {
            ActDbAdapter dbAdapter = ActDbAdapter.getInstance();
            if (dbAdapter.isExistAct(String.valueOf(actInfo.serviceId))) {
                dbAdapter.updateAct(actInfo);
            } else {
                dbAdapter.insertAct(actInfo);
            }
            response.setResultData(actInfo);
        }
    }

    /**
     * Maps the detail payload, including description, contact fields, personNum and the place
     * value, which is stored in playTime; missing keys become 0 or an empty string through optInt
     * and optString.
     */
    private ActivityInfo fillDetialData(JSONObject jsonObj, int isSuccess) {
        ActivityInfo actInfo;
        actInfo = new ActivityInfo();
        actInfo.serviceId = jsonObj.optInt("serviceId");
        actInfo.name = jsonObj.optString("name");
        actInfo.description = jsonObj.optString("description");
        actInfo.startDate = ConvertTimeFormat.SplitToYmd(jsonObj.optString("startDate"));
        actInfo.endDate = ConvertTimeFormat.SplitToYmd(jsonObj.optString("endDate"));
        actInfo.status = jsonObj.optInt("status");
        actInfo.image = jsonObj.optString("pic1");
        actInfo.issuePerson = jsonObj.optString("issuePerson");
        actInfo.contact = jsonObj.optString("contact");
        actInfo.contactImg = jsonObj.optString("contactIcon");
        actInfo.issueTime = jsonObj.optString("issueTime");
        actInfo.updateTime = jsonObj.optString("updateTime");
        actInfo.playTime = jsonObj.optString("place");
        actInfo.personNum = jsonObj.optInt("personNum");
        actInfo.activityGroup = jsonObj.optString("activityGroup");
        actInfo.isAttend = jsonObj.optInt("isAttend");
        actInfo.activityNum = jsonObj.optInt("activityNum");
        return actInfo;
    }

    /**
     * Maps the list payload; unlike the detail mapping it carries top and version, but not
     * description, contact, place or personNum.
     */
    private ActivityInfo fillListData(JSONObject jsonObj, int isSuccess) {
        ActivityInfo actInfo;
        actInfo = new ActivityInfo();
        actInfo.serviceId = jsonObj.optInt("serviceId");
        actInfo.name = jsonObj.optString("name");
        actInfo.startDate = ConvertTimeFormat.SplitToYmd(jsonObj.optString("startDate"));
        actInfo.endDate = ConvertTimeFormat.SplitToYmd(jsonObj.optString("endDate"));
        actInfo.status = jsonObj.optInt("status");
        actInfo.image = jsonObj.optString("pic1");
        actInfo.issuePerson = jsonObj.optString("issuePerson");
        actInfo.issueTime = jsonObj.optString("issueTime");
        actInfo.updateTime = jsonObj.optString("updateTime");
        actInfo.activityGroup = jsonObj.optString("activityGroup");
        actInfo.isAttend = jsonObj.optInt("isAttend");
        actInfo.isTop = jsonObj.optInt("top");
        actInfo.activityNum = jsonObj.optInt("activityNum");
        actInfo.version = jsonObj.optInt("version");
        return actInfo;
    }

    //设置阅读状态
    public void updateReadStatus(int actId, int status) {
        // Stores the read status for the activity, passing its id to the adapter as a decimal
        // string.
        ActDbAdapter.getInstance().updateReadStatus(String.valueOf(actId), status);
    }
}
