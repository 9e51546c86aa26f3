/*
 * Turns the profile-completion server replies into app objects. The base processor is bound to
 * ImproveInformationAction, and processBusiness dispatches on the action id to one of three
 * parsers. Each parser reads the raw JSONObject and stores its result with setResultData. The
 * profession list becomes ProfessionInfo items, each with its own child list. The homepage query
 * becomes a UserInfo, and the reward query becomes a plain string.
 */
package com.bralevan.model.basic.userinfomanager.logic;

import com.bralevan.model.basic.userinfomanager.action.ImproveInformationAction;
import com.bralevan.model.basic.userinfomanager.model.ProfessionChildInfo;
import com.bralevan.model.basic.userinfomanager.model.ProfessionInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.UserInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @type 完善信息交易处理类，解析json，构造bean
 */
public class ImproveInformationProcessor extends BaseHttpProcessor {
    private static final String TAG = ImproveInformationProcessor.class
            .getSimpleName();

    /**
     * Uses the base class's class-keyed singleton lookup, and casts the result back to this type.
     */
    public static ImproveInformationProcessor getInstance() {
        return (ImproveInformationProcessor) getInstance(ImproveInformationProcessor.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        // Names the builder class that turns this processor's action ids into URLs.
        return ImproveInformationAction.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId== ImproveInformationAction.GET_PROFESSION_INFORMATION) {
            //获取职业类型信息
            parsedProfessionData(response);

        } else if (actionId == ImproveInformationAction.GET_PERSONAL_HOMEPAGE_INFORMATION) {
            // 获取个人用户信息
            parsedPersonalData(response);
        }else if(actionId == ImproveInformationAction.GET_INFO_PERFECT_REWARD){
            // 完善信息的奖励
            parsedReward(response);
        }

    }

    /**
     * Unlike the other two parsers, this one does not check the result code first.
     */
    private void parsedReward(IResponse response) {

        JSONObject jobj = (JSONObject) response.getNetOriginalData();
        if (jobj != null && jobj.has("data")) {
            // The result is the completeInformation string, or an empty string when that key is
            // absent.
            response.setResultData(jobj.optJSONObject("data").optString("completeInformation", ""));
        }
    }


    /**
     * Fills a UserInfo only when the code is 0 and data is present. Absent string keys become
     * empty strings, and an absent authType becomes 0.
     */
    private void parsedPersonalData(IResponse response) {


        if (response.getResultCode() == 0) {
            JSONObject jobj = (JSONObject) response.getNetOriginalData();

            if (jobj != null && jobj.has("data")) {
                // Some server keys differ from the field names they fill: nickname goes to
                // nickName, city to cityName, and jobCommunity to communityId.
                JSONObject dataJson = jobj.optJSONObject("data");

                UserInfo userInfo=new UserInfo();
                userInfo.userId=dataJson.optString("userId", "");
                userInfo.desc=dataJson.optString("desc", "");
                userInfo.ico=dataJson.optString("ico", "");
                userInfo.nickName=dataJson.optString("nickname", "");
                userInfo.levelUrl=dataJson.optString("levelUrl", "");
                userInfo.level=dataJson.optString("level", "");
                userInfo.authType=dataJson.optInt("authType");
                userInfo.profileFinishFlag=dataJson.optString("profileFinishFlag", "");
                userInfo.communityName=dataJson.optString("communityName", "");
                userInfo.sex=dataJson.optString("sex", "");
                userInfo.cityId=dataJson.optString("cityId", "");
                userInfo.cityName=dataJson.optString("city", "");
                userInfo.communityId =dataJson.optString("jobCommunity", "");
                response.setResultData(userInfo);
            }
        }
    }

    /**
     * Whenever the code is 0 and data exists, a list is always set. If data is not an array, or
     * the array is empty, that list is empty.
     */
    private void parsedProfessionData(IResponse response) {

        if (response.getResultCode() == 0) {
            JSONObject jobj = (JSONObject) response.getNetOriginalData();
            if (jobj != null && jobj.has("data")) {
                // 解析data数组
                ArrayList<ProfessionInfo> dataJson = new ArrayList<>();

                JSONArray dataArray = jobj.optJSONArray("data");

                if (dataArray != null && dataArray.length() > 0) {
                    JSONObject tempObject = null;
                    for (int i = 0; i < dataArray.length(); i++) {

                        tempObject = dataArray.optJSONObject(i);
                        ProfessionInfo data = new ProfessionInfo();

                        data.professionId= tempObject.optString("professionId", "");
                        data.professionName= tempObject.optString("professionName", "");
                        data.orderNo= tempObject.optString("orderNo", "");

                        // Children are read the same way as their parent, but only one level deep.
                        JSONArray childArray=tempObject.optJSONArray("childList");
                        ArrayList<ProfessionChildInfo> childArrays=new ArrayList<>();
                        if (childArray != null && childArray.length() > 0) {
                            for (int s = 0; s < childArray.length(); s++) {
                                ProfessionChildInfo childInfo=new ProfessionChildInfo();
                                JSONObject childObject= childArray.optJSONObject(s);

                                childInfo.professionId= childObject.optString("professionId", "");
                                childInfo.professionName= childObject.optString("professionName", "");
                                childInfo.orderNo= childObject.optString("orderNo", "");
                                childArrays.add(childInfo);

                            }
                        }
                        // childList is never null; a profession without children gets an empty
                        // list.
                        data.childList=childArrays;
                        dataJson.add(data);
                    }
                }
                response.setResultData(dataJson);
            }
        }
    }
}
