/*
 * Singleton HTTP processor that post-processes door responses. processBusiness dispatches on the
 * request's action id to parse the door list, the open-door reply, lottery gift data or the QR
 * code, or to answer LIST_DB from the local table. Parsing the network list also rewrites the
 * current community's rows in AccessDbHelper. It then prunes the CommonDoorPreferences common-door
 * list to the doors still present. Results reach callers through the response's result code,
 * description and data.
 */
package com.bralevan.model.hardware.door.logic;

import com.bralevan.model.base.preferences.UserInfoPreferences;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.LotteryRequestSetting;
import com.bralevan.model.common.model.GiftEntity;
import com.bralevan.model.hardware.door.action.AccessType;
import com.bralevan.model.hardware.door.db.AccessDbHelper;
import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.door.preferences.CommonDoorPreferences;
import com.framework.lib.crash.Logger;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 门禁处理类
 */
public class AccessProcessor extends BaseHttpProcessor {

    private static final String TAG = "AccessProcessor";

    public static synchronized AccessProcessor getInstance() {
        return (AccessProcessor)getInstance(AccessProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        // This names AccessType as the request builder class for this processor's actions.
        return AccessType.class;
    }


    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Ids with no branch below, such as the two submit-record actions and
        // SHUTTER_DOOR_CONTROL, get no extra parsing here.
        int id = request.getActionId();
        if (id == AccessType.LIST) {
            parsedListData(response);
        }else if(id==AccessType.OPEN_UHOME_NET_DOOR){//门禁开门
            parsedOpenData(response);
        }else if (id == LotteryRequestSetting.LOAD_GIFT_URL||id== LotteryRequestSetting.LOAD_GIFT_URL_AIR_BUBBLE){
            parsedGiftData(response);
        }
        else if (id==AccessType.GET_HK_QR_CODE) {
            parsedHKDoorInfo(response);
        }else if (id==AccessType.LIST_DB) {
            getAccessData(request,response);
        }
    }

    private void getAccessData(IRequest request, IResponse response) {
        // LIST_DB never reaches the network, so the code is set to 0 for success before the
        // current community's stored rows become the result.
        response.setResultCode(0);
        List<AccessInfo> exitDoorList =new ArrayList<>();
        exitDoorList =AccessDbHelper.getInstance().queryAllAccess();

        response.setResultData(exitDoorList);
    }

    /**
     * parse HK door info
     *
     * @param response
     */
    private void parsedHKDoorInfo(IResponse response){
        // Only a successful response whose raw payload is a JSONObject is parsed; otherwise the
        // result data is left as it was. optString returns a non-string "data" value in its string
        // form.
        if(response.getResultCode()==0
                && response.getNetOriginalData() instanceof JSONObject){
            JSONObject object = (JSONObject) response.getNetOriginalData();
            if(object!=null&&object.has("data")){
                response.setResultData(object.optString("data",""));
            }
        }
    }

    private void parsedOpenData(IResponse response) {
        try {
            if (response.getNetOriginalData() instanceof JSONObject ){
                JSONObject result =((JSONObject) response.getNetOriginalData());
                // getInt and getString throw JSONException when code or message is absent, and
                // that exception is caught below. The server's code and message replace the
                // response's own, so callers see the open-door outcome directly.
                int code=result.getInt("code");
                String message=result.getString("message");
                response.setResultCode(code);
                response.setResultDesc(message);
            }
        }catch (JSONException e){
            Logger.e(TAG, "parsedOpenData excetion", e);
            // A reply missing code or message is reported as failed with -1.
            response.setResultCode(-1);  //打开失败；
        }
    }
    public void parsedListData(IResponse response){
        try {
            List<AccessInfo> list =new ArrayList<>();
            // If the request failed or the payload is not a JSONObject, the empty list is still
            // set as the result data.
            if(response.getResultCode()==0
                    && response.getNetOriginalData() instanceof JSONObject ){
                JSONObject object =(JSONObject) response.getNetOriginalData();
                if(object!=null && object.has("data")){
                    // getJSONArray throws JSONException when "data" is not an array. In that case
                    // the code becomes -1 and no result data is set.
                    JSONArray listArray = object.getJSONArray("data");
                    if(listArray!=null&&listArray.length()>0){
                        for(int i=0;i<listArray.length();i++){
                            AccessInfo accessInfo =fillData((JSONObject)listArray.opt(i));
                            list.add(accessInfo);
                        }
                    }
                    //用最新的门禁列表替换本社区的数据库数据
                    try {
                        AccessDbHelper accessDao = AccessDbHelper.getInstance();
                        // The stored rows of the user's current community are deleted before the
                        // new list is inserted, so that community's cache mirrors the latest
                        // server list, while rows of other communities are kept. A database
                        // failure is only printed and does not change the returned list.
                        accessDao.deleteAllAccessByCommunityId(UserInfoPreferences.getInstance().getUserInfo().communityId);
                        accessDao.batchInsertAccess(list);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    List<AccessInfo>  mCommonDoorEties =CommonDoorPreferences.getInstance().getCommonDoorList();
                    // When no common doors are stored, nothing is rewritten.
                    if(mCommonDoorEties!=null &&mCommonDoorEties.size()>0){
                        //去掉不在最新门禁列表中的常用门禁
                        Iterator<AccessInfo> iterator = mCommonDoorEties.iterator();
                        while (iterator.hasNext()){
                            AccessInfo doorEty =iterator.next();
                            // Membership is tested with list.contains, so it depends on how
                            // AccessInfo defines equality.
                            if(!list.contains(doorEty)){
                                iterator.remove();
                            }
                        }
                        List<String> doorTempList =new ArrayList<>();
                        for(int i=0;i<mCommonDoorEties.size();i++) {
                            // Each kept door is saved back as "doorId,name". For example, door 12
                            // named Gate A becomes "12,Gate A".
                            doorTempList.add(mCommonDoorEties.get(i).doorId + "," + mCommonDoorEties.get(i).name);
                        }
                        CommonDoorPreferences.getInstance().putCommonDoorInfo(doorTempList);
                    }
                }
            }
            response.setResultData(list);
        }catch (JSONException e){
            response.setResultCode(-1);
        }
    }

    private AccessInfo fillData(JSONObject object) throws JSONException {
        AccessInfo obj =new AccessInfo();
        // The opt getters return 0 or an empty string for absent keys, so missing fields never
        // throw. The JSON key for the device id is the lowercase "deviceid".
        obj.doorId=object.optLong("doorId");
        obj.name=object.optString("name");
        obj.flag=object.optInt("flag");
        obj.communityId =object.optString("communityId");
        obj.doorIdStr=object.optString("doorIdStr");
        obj.doorType=object.optInt("doorType");
        obj.description=object.optString("description");
        obj.ssid=object.optString("ssid");
        obj.deviceId=object.optString("deviceid");
        obj.deviceType=object.optString("deviceType");
        obj.flagName=object.optString("flagName");
        // Newly parsed doors start with isNeedShake false, and setValues does not store that
        // field.
        obj.isNeedShake=false;
        return  obj;
    }
    /**
     * 抽奖数据
     * @param response
     */
    private void parsedGiftData(IResponse response) {
        if(response.getResultCode()==0
                && response.getNetOriginalData() instanceof JSONObject){
            JSONObject object = (JSONObject) response.getNetOriginalData();
            // optJSONObject returns null when "data" is absent or not an object, and then no
            // result data is set.
            JSONObject jsonData = object.optJSONObject("data");
            if (jsonData == null) {
                return;
            }
            // Only forwardType and forwardUrl are copied, and each one defaults to an empty string
            // when absent.
            GiftEntity giftEty =new GiftEntity();
            giftEty.forwardType = jsonData.optString("forwardType");
            giftEty.forwardUrl = jsonData.optString("forwardUrl");
            response.setResultData(giftEty);
        }
    }
}
