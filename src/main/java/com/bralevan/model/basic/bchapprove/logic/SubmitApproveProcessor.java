/*
 * Turns raw JSON replies for the tenant-approval actions into model objects and attaches them to
 * the response. The base processor is bound to the action IDs in SubmitApproveActionType, and
 * processBusiness picks a parser by the request's action ID. Each parser reads
 * response.getNetOriginalData() as a JSONObject and walks to its "data" node. It copies fields as
 * strings into CustInfo, DictInfo or HouseMemberInfo objects and stores them with setResultData.
 * When a parser finds nothing to return, it leaves the result data unset instead of storing an
 * empty value.
 */
package com.bralevan.model.basic.bchapprove.logic;

import android.text.TextUtils;

import com.bralevan.model.basic.bchapprove.action.SubmitApproveActionType;
import com.bralevan.model.basic.bchapprove.model.CustInfo;
import com.bralevan.model.basic.bchapprove.model.DictInfo;
import com.bralevan.model.basic.bchapprove.model.HouseMemberInfo;
import com.bralevan.model.common.BaseHttpProcessor;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 租客认证
 */
public class SubmitApproveProcessor extends BaseHttpProcessor {

    private static final String TAG = "SubmitApproveProcessor";

    /**
     * Looks up the instance through the base class's getInstance by class and narrows it with a
     * cast, which relies on that lookup returning an object of the class it was given.
     */
    public static SubmitApproveProcessor getInstance() {
        return (SubmitApproveProcessor) getInstance(SubmitApproveProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        // Ties this processor to SubmitApproveActionType, whose constants are the action IDs
        // tested in processBusiness.
        return SubmitApproveActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // OWNER_APPROVE, IS_AUTH and OWNER_APPROVE_LESSEE have empty branches, so this method sets
        // no result data for them, and an ID not listed is passed over the same way.
        int actionId = request.getActionId();
        if (actionId == SubmitApproveActionType.GET_LESSEE_LIST) {
            parseLesseeList(request, response);
        } else if (actionId == SubmitApproveActionType.OWNER_APPROVE ||
                actionId == SubmitApproveActionType.IS_AUTH) {
        } else if (actionId == SubmitApproveActionType.GET_DICT_LIST) {
            parseDictList(response);
        } else if (actionId == SubmitApproveActionType.OWNER_APPROVE_LESSEE) {

        } else if (actionId == SubmitApproveActionType.APPLY_HOUSEHOLD_INFO) {
            queryRentUserInfo(response);
        } else if (actionId == SubmitApproveActionType.GET_HOUSEUSERLIST) {
            getHouseUserList(response);
        }
    }

    private void parseLesseeList(IRequest request, IResponse response) {
        // Parses only when the result code is 0; any other code leaves the response untouched.
        if (response.getResultCode() == 0) {
            Object obj = response.getNetOriginalData();
            if (obj != null) {
                try {
                    // getJSONObject throws JSONException when "data" is missing or not an object,
                    // and the catch below only prints it, so no result is set; optJSONArray
                    // returns null when "resultList" is absent or not an array.
                    JSONArray mArraysObjs = ((JSONObject) obj).getJSONObject("data").optJSONArray("resultList");
                    if (mArraysObjs != null) {
                        // An empty resultList sets no result, so callers see unset data rather
                        // than an empty list.
                        if (mArraysObjs.length() > 0) {
                            List<CustInfo> custInfos = new ArrayList<>();
                            for (int i = 0; i < mArraysObjs.length(); i++) {
                                CustInfo custInfo = new CustInfo();
                                JSONObject object = mArraysObjs.optJSONObject(i);
                                // optString yields an empty string for a missing key, so an
                                // element {"custId":"7"} gives custId "7" and every other field
                                // "".
                                custInfo.custId = object.optString("custId");
                                custInfo.communityId = object.optString("communityId");
                                custInfo.custTel = object.optString("custTel");
                                custInfo.custName = object.optString("custName");
                                custInfo.custGender = object.optString("custGender");
                                custInfo.custCard = object.optString("custCard");
                                custInfo.custType = object.optString("custType");
                                custInfos.add(custInfo);
                            }
                            response.setResultData(custInfos);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same shape as the lessee parse, but it reaches data and resultList through optJSONObject and
     * optJSONArray, which return null instead of throwing. A missing node therefore just skips
     * parsing. It needs result code 0 and a non-empty data.resultList.
     */
    private void parseDictList(IResponse response) {
        if (response.getResultCode() == 0) {
            Object obj = response.getNetOriginalData();
            if (obj != null) {
                JSONObject mObjData = ((JSONObject) obj).optJSONObject("data");
                if (mObjData != null) {
                    JSONArray mArraysObjs = mObjData.optJSONArray("resultList");
                    if (mArraysObjs != null) {
                        if (mArraysObjs.length() > 0) {
                            List<DictInfo> dictInfos = new ArrayList<>();
                            for (int i = 0; i < mArraysObjs.length(); i++) {
                                DictInfo dictInfo = new DictInfo();
                                JSONObject object = mArraysObjs.optJSONObject(i);
                                dictInfo.code = object.optString("code");
                                dictInfo.name = object.optString("name");
                                dictInfo.value = object.optString("value");
                                dictInfos.add(dictInfo);
                            }
                            response.setResultData(dictInfos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the list parsers, this does not check the result code. It reads data.result as a
     * single object and renames keys: "tel" to custTel, "userType" to custType, "inTime" to
     * startTime, "outTime" to endTime and "gender" to custGender.
     */
    private void queryRentUserInfo(IResponse response) {
        //业主添加租户详情
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.optJSONObject("data");
            // If "data" exists but is not an object, optJSONObject gives null and this check stops
            // parsing.
            if (data != null && data.has("result")) {
                JSONObject result = data.optJSONObject("result");
                if (result != null) {
                    CustInfo custInfo = new CustInfo();
                    custInfo.relId = result.optString("relId");
                    custInfo.communityId = result.optString("communityId");
                    custInfo.communityName = result.optString("communityName");
                    custInfo.houseName = result.optString("houseName");
                    custInfo.nickName = result.optString("nickName");
                    custInfo.custTel = result.optString("tel");
                    custInfo.custType = result.optString("userType");
                    custInfo.startTime = result.optString("inTime");
                    custInfo.endTime = result.optString("outTime");
                    custInfo.custGender = result.optString("gender");
                    custInfo.name = result.optString("name");
                    response.setResultData(custInfo);
                }
            }
        }
    }


    /**
     * Here "data" is read as an array of members, not as an object holding resultList; if it is
     * present but not an array, optJSONArray returns null and nothing is parsed.
     */
    private void getHouseUserList(IResponse response) {
        //获取家人账户数据
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (jsonObject.has("data")) {
            JSONArray data = jsonObject.optJSONArray("data");
            List<HouseMemberInfo> infoList = new ArrayList<>();
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject memberObject = data.optJSONObject(i);
                    HouseMemberInfo info = new HouseMemberInfo();
                    // Each ternary gives "" when optString returns an empty value and the value
                    // otherwise, so a member without "houseId" gets houseId "".
                    info.houseId = TextUtils.isEmpty(memberObject.optString("houseId")) ? "" : memberObject.optString("houseId");
                    info.nickName = TextUtils.isEmpty(memberObject.optString("nickName")) ? "" : memberObject.optString("nickName");
                    info.userId = TextUtils.isEmpty(memberObject.optString("userId")) ? "" : memberObject.optString("userId");
                    info.type = TextUtils.isEmpty(memberObject.optString("type")) ? "" : memberObject.optString("type");
                    info.userIco = TextUtils.isEmpty(memberObject.optString("userIco")) ? "" : memberObject.optString("userIco");
                    info.communityId = TextUtils.isEmpty(memberObject.optString("communityId")) ? "" : memberObject.optString("communityId");
                    info.tel = TextUtils.isEmpty(memberObject.optString("tel")) ? "" : memberObject.optString("tel");
                    infoList.add(info);
                }
            }
            // A result is set only when at least one member was parsed; an empty array leaves the
            // result data unset.
            if (infoList.size() > 0) {
                response.setResultData(infoList);
            }
        }
    }


}
