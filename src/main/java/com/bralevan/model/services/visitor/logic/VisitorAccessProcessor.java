/*
 * Turns replies from the visitor endpoints into model objects. A single shared instance names
 * VisitorAccessActionType as its request builder. processBusiness receives each request with its
 * response, picks a parser by action id, and the parser reads the raw JSON and stores its result
 * back with setResultData. Every parser first requires a zero result code and a JSONObject body,
 * and sets no result data otherwise. Create and share-URL replies yield a VisitorAccessInfo, door
 * and validity replies yield ViewDataInfo lists, and history replies yield a paged
 * VisitorHistoryInfo.
 */
package com.bralevan.model.services.visitor.logic;

import android.text.TextUtils;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.ViewDataInfo;
import com.bralevan.model.services.visitor.action.VisitorAccessActionType;
import com.bralevan.model.services.visitor.model.DoorInfo;
import com.bralevan.model.services.visitor.model.VisitorAccessInfo;
import com.bralevan.model.services.visitor.model.VisitorHistoryInfo;
import com.bralevan.model.services.visitor.model.VisitorHistoryItemInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访客通行/创建访客/访客记录的相关网络请求功能
 */
public class VisitorAccessProcessor extends BaseHttpProcessor {
    private static final String TAG = "VisitorAccessProcessor";

    /**
     * Lazily created shared instance; getInstance is synchronized, so concurrent first calls still
     * create only one.
     */
    private static VisitorAccessProcessor sSingleton;

    public static synchronized VisitorAccessProcessor getInstance() {
        if (sSingleton == null) {
            sSingleton = new VisitorAccessProcessor();
        }
        return sSingleton;
    }

    /**
     * Ties this processor to VisitorAccessActionType, which builds the URLs for the action ids
     * handled below.
     */
    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        return VisitorAccessActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // CREATE and VISITOR_GET_SHARE_URL share one parser. SUBMIT_SHARE and unknown ids have no
        // branch, so no result data is set for them here.
        int action = request.getActionId();
        if (action == VisitorAccessActionType.CREATE || action == VisitorAccessActionType.VISITOR_GET_SHARE_URL) {
            parsedCreateData(response);
        } else if (action == VisitorAccessActionType.NUM_LIST) {
            parsedNumData(response);
        } else if (action == VisitorAccessActionType.DOOR_LIST) {
            parsedDoorData(response);
        } else if (action == VisitorAccessActionType.VISITOR_LIST) {
            parsedVisitorHistoryData(response);
        }
    }

    /**
     * 访客历史记录数据解析
     */
    private void parsedVisitorHistoryData(IResponse response) {
        // Fields below are read with opt methods, so a missing key takes its fallback rather than
        // raising a JSONException.
        if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            // When data exists but is not an object, basedModel stays null and null is still
            // stored as the result.
            if (jsonObject.has("data")) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                VisitorHistoryInfo basedModel = null;
                List<VisitorHistoryItemInfo> infos = new ArrayList<>();
                if (dataJson != null && !TextUtils.isEmpty(dataJson.toString())) {
                    basedModel = new VisitorHistoryInfo();
                    // Paging fields fall back to 0 when absent, so a reply without them reads as
                    // page 0 of 0 pages.
                    basedModel.pageNo = dataJson.optInt("pageNo", 0);
                    basedModel.pageLength = dataJson.optInt("pageLength", 0);
                    basedModel.totalPage = dataJson.optInt("totalPage", 0);
                    JSONArray resultAry = dataJson.optJSONArray("result");

                    // Once data is an object, a missing or empty result array leaves infos as an
                    // empty list rather than null.
                    if (resultAry != null && resultAry.length() > 0) {
                        for (int i = 0; i < resultAry.length(); i++) {
                            VisitorHistoryItemInfo visitorHistoryItemInfo = new VisitorHistoryItemInfo();
                            JSONObject resultObj = resultAry.optJSONObject(i);
                            visitorHistoryItemInfo.visitorName = resultObj.optString("visitorName", "");

                            visitorHistoryItemInfo.vistLogid = resultObj.optString("vistLogid", "");
                            visitorHistoryItemInfo.visitorTel = resultObj.optString("visitorTel", "");
                            visitorHistoryItemInfo.createTime = resultObj.optString("createTime", "");
                            visitorHistoryItemInfo.hasNum = resultObj.optString("hasNum", "");
                            visitorHistoryItemInfo.ownAddr = resultObj.optString("ownAddr", "");
                            visitorHistoryItemInfo.doorIds = resultObj.optString("doorIds", "");
                            // The JSON key visitorCarCode is stored in the visitorCarNumber field.
                            visitorHistoryItemInfo.visitorCarNumber = resultObj.optString("visitorCarCode", "");
                            visitorHistoryItemInfo.allowableNum = resultObj.optString("allowableNum", "");
                            visitorHistoryItemInfo.houseId = resultObj.optString("houseId", "");

                            // doorList is assigned only when visitorDoors has entries and is
                            // otherwise left unassigned, unlike the create parser, which always
                            // sets a list.
                            JSONArray visitorDoors = resultObj.optJSONArray("visitorDoors");
                            if (visitorDoors != null && visitorDoors.length() > 0) {
                                List<DoorInfo> visitorDoorInfos = new ArrayList<>();
                                for (int j = 0; j < visitorDoors.length(); j++) {
                                    DoorInfo doorInfo = new DoorInfo();
                                    JSONObject object = visitorDoors.optJSONObject(j);
                                    // Each visitor door carries the full door record: ids, type,
                                    // flag and community as ints, synTime as a long, the rest as
                                    // strings.
                                    doorInfo.createTime = object.optString("createTime", "");
                                    doorInfo.doorId = object.optInt("doorId", 0);
                                    doorInfo.updateTime = object.optString("updateTime", "");
                                    doorInfo.buildId = object.optInt("buildId", 0);
                                    doorInfo.doorName = object.optString("doorName", "");
                                    doorInfo.doorDesc = object.optString("doorDesc", "");
                                    doorInfo.doorSid = object.optString("doorSid", "");
                                    doorInfo.hasNum = object.optString("hasNum", "");
                                    doorInfo.doorType = object.optInt("doorType", 0);
                                    doorInfo.flag = object.optInt("flag", 0);
                                    doorInfo.unitName = object.optString("unitName", "");
                                    // Without a fallback, org.json's optLong yields 0 when synTime
                                    // is missing or not numeric.
                                    doorInfo.synTime = object.optLong("synTime");
                                    doorInfo.description = object.optString("description", "");
                                    doorInfo.name = object.optString("name", "");
                                    doorInfo.devicetype = object.optString("devicetype", "");
                                    doorInfo.allowableNum = object.optString("allowableNum", "");
                                    doorInfo.doorIdStr = object.optString("doorIdStr", "");
                                    doorInfo.communityId = object.optInt("communityId", 0);
                                    visitorDoorInfos.add(doorInfo);
                                }
                                visitorHistoryItemInfo.doorList = visitorDoorInfos;
                            }
                            infos.add(visitorHistoryItemInfo);
                        }
                    }
                    // infos is attached whenever data is an object, even when it is empty.
                    basedModel.infos = infos;
                }

                response.setResultData(basedModel);
            }
        }
    }

    /**
     * 门列表数据解析
     */
    private void parsedDoorData(IResponse response) {
        // Same gate as the other parsers: a non-zero code or a non-object body sets nothing.
        if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            if (jsonObject.has("data")) {
                JSONArray resultAry = jsonObject.optJSONArray("data");
                // An absent or empty data array sets no result at all, rather than an empty list.
                if (resultAry != null && resultAry.length() > 0) {
                    List<ViewDataInfo> dataInfos = new ArrayList<ViewDataInfo>();
                    for (int i = 0; i < resultAry.length(); i++) {
                        JSONObject resultObj = resultAry.optJSONObject(i);
                        ViewDataInfo viewDataInfo = new ViewDataInfo();
                        // optString without a fallback returns an empty string for a missing key,
                        // and a numeric doorId such as 12 becomes the id "12".
                        viewDataInfo.name = resultObj.optString("name");
                        viewDataInfo.id = resultObj.optString("doorId");
                        dataInfos.add(viewDataInfo);
                    }
                    response.setResultData(dataInfos);
                }
            }
        }
    }

    /**
     * 有效期数据解析
     */
    private void parsedNumData(IResponse response) {
        // Validity options come from data.result, one level deeper than the door list, which reads
        // data itself as the array.
        if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            if (jsonObject.has("data")) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                // Once data is an object, a list is always stored; it is empty when result is
                // missing or empty.
                if (dataJson != null) {

                    JSONArray resultAry = dataJson.optJSONArray("result");
                    List<ViewDataInfo> dataInfos = new ArrayList<ViewDataInfo>();
                    if (resultAry != null && resultAry.length() > 0) {
                        for (int i = 0; i < resultAry.length(); i++) {
                            JSONObject resultObj = resultAry.optJSONObject(i);
                            ViewDataInfo viewDataInfo = new ViewDataInfo();
                            viewDataInfo.name = resultObj.optString("name");
                            // Each option's value field becomes the id, paired with its display
                            // name.
                            viewDataInfo.id = resultObj.optString("value");
                            dataInfos.add(viewDataInfo);
                        }
                    }
                    response.setResultData(dataInfos);
                }
            }
        }
    }

    /**
     * 创建访客/分享成功数据解析
     */
    private void parsedCreateData(IResponse response) {
        if (response.getResultCode() == 0 && response.getNetOriginalData() instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            // optString returns an empty string for a missing data key, so this also requires
            // non-empty data. If data holds an object, optJSONArray below returns null and nothing
            // is set.
            if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.optString("data"))) {
                JSONArray resultAry = jsonObject.optJSONArray("data");
                if (resultAry != null && resultAry.length() > 0) {
                    // Result data is set inside the loop, so each entry overwrites the previous
                    // one. With three entries, the third VisitorAccessInfo is the one left stored.
                    for (int i = 0; i < resultAry.length(); i++) {
                        JSONObject resultObj = resultAry.optJSONObject(i);
                        VisitorAccessInfo accessInfo = new VisitorAccessInfo();
                        // Each top-level field falls back to an empty string when absent.
                        accessInfo.vistLogid = resultObj.optString("vistLogid", "");
                        accessInfo.vistDate = resultObj.optString("vistDate", "");
                        accessInfo.shareUrl = resultObj.optString("shareUrl", "");
                        accessInfo.effectiveStr = resultObj.optString("effectiveStr", "");
                        accessInfo.allowableNum = resultObj.optString("allowableNum", "");
                        accessInfo.shareCode = resultObj.optString("shareCode", "");
                        accessInfo.qcodeUrl = resultObj.optString("qcodeUrl", "");
                        accessInfo.isValid = resultObj.optString("isValid", "");
                        accessInfo.organId = resultObj.optString("organId", "");

                        JSONArray visitorDoors = resultObj.optJSONArray("visitorDoors");

                        // doorList is always a list here, empty when visitorDoors is absent or
                        // empty.
                        List<DoorInfo> doorInfos = new ArrayList<>();
                        if (visitorDoors != null && visitorDoors.length() != 0) {
                            for (int j = 0; j < visitorDoors.length(); j++) {
                                JSONObject object = visitorDoors.optJSONObject(j);
                                DoorInfo doorInfo = new DoorInfo();
                                doorInfo.allowableNum = object.optString("allowableNum", "");
                                doorInfo.doorName = object.optString("doorName", "");
                                doorInfo.doorType = object.optInt("doorType", 0);
                                // A missing qrCodeUrl becomes an empty string, the same as the
                                // explicit fallbacks around it.
                                doorInfo.qrCodeUrl = object.optString("qrCodeUrl");
                                doorInfos.add(doorInfo);
                            }
                        }
                        accessInfo.doorList = doorInfos;

                        // Initial doors are parsed like visitorDoors but also keep devicetype and
                        // deviceId, which the visitorDoors entries do not read.
                        JSONArray visitorInitDoors = resultObj.optJSONArray("visitorInitDoors");

                        List<DoorInfo> initDoorInfos = new ArrayList<>();
                        if (visitorInitDoors != null && visitorInitDoors.length() != 0) {
                            for (int j = 0; j < visitorInitDoors.length(); j++) {
                                JSONObject object = visitorInitDoors.optJSONObject(j);
                                DoorInfo doorInfo = new DoorInfo();
                                doorInfo.allowableNum = object.optString("allowableNum", "");
                                doorInfo.doorName = object.optString("doorName", "");
                                doorInfo.doorType = object.optInt("doorType", 0);
                                doorInfo.qrCodeUrl = object.optString("qrCodeUrl");
                                doorInfo.devicetype = object.optString("devicetype", "");
                                doorInfo.deviceId = object.optString("deviceId", "");
                                initDoorInfos.add(doorInfo);
                            }
                        }
                        accessInfo.visitorInitDoors = initDoorInfos;

                        response.setResultData(accessInfo);
                    }
                }
            }
        }
    }
}
