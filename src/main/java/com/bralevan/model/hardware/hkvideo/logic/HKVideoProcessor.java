/*
 * Parses the responses of the video actions into result data, with processBusiness dispatching on
 * the action id. The list parser builds an HKVedioListInfo holding optional paging info and a list
 * of HKVedioInfo, copied field by field from each resultList element. The address parser returns
 * data.url as a string. Both parse only when the result code is 0 and otherwise leave the result
 * data unset.
 */
package com.bralevan.model.hardware.hkvideo.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.hardware.hkvideo.action.HKVedioType;
import com.bralevan.model.hardware.hkvideo.model.HKVedioInfo;
import com.bralevan.model.hardware.hkvideo.model.HKVedioListInfo;
import com.bralevan.model.hardware.hkvideo.model.PageInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HKVideoProcessor extends BaseHttpProcessor {

    public static HKVideoProcessor getInstance() {
        return (HKVideoProcessor) getInstance(HKVideoProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        // Binds HKVedioType so that requests for these ids get their URLs from its build.
        return HKVedioType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int action = request.getActionId();

        // Other action ids are ignored.
        if (action == HKVedioType.VEDIO_LIST) {
            parseHKVideoList(response);
        } else if (action == HKVedioType.VEDIO_ADDRESS) {
            parseHKVideoPlayAddress(response);
        }
    }

    /**
     * 解析视频列表
     *
     * @param response
     */
    private void parseHKVideoList(IResponse response) {
        try {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            if (response.getResultCode() == 0) {
                if (jsonObject.has("data")) {
                    // getJSONObject throws when data is not an object, and the catch below then
                    // leaves no result data.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null) {
                        HKVedioListInfo info = new HKVedioListInfo();

                        // Paging values are kept as strings; optString gives an empty string for a
                        // missing key.
                        if (dataObject.has("paginator")) {
                            PageInfo pageInfo = new PageInfo();
                            JSONObject obj = dataObject.optJSONObject("paginator");
                            pageInfo.pageLength = obj.optString("pageLength");
                            pageInfo.pageNo = obj.optString("pageNo");
                            pageInfo.totalCount = obj.optString("totalCount");
                            info.pageInfo = pageInfo;
                        }

                        // Without a resultList key, hkVedioInfos is never assigned on the new
                        // info.
                        if (dataObject.has("resultList")) {
                            ArrayList<HKVedioInfo> infos = new ArrayList<HKVedioInfo>();

                            JSONArray array = dataObject.optJSONArray("resultList");

                            // A missing, non-array or empty resultList gives an empty list.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // Elements that are not objects are skipped.
                                    JSONObject o = array.optJSONObject(i);

                                    if (o != null) {
                                        HKVedioInfo hKVedioInfo = new HKVedioInfo();
                                        // Each field is copied as a string from the key of the
                                        // same name, and is empty when that key is missing.
                                        hKVedioInfo.monitorId = o.optString("monitorId");
                                        hKVedioInfo.equipmentAreaName = o.optString("equipmentAreaName");
                                        hKVedioInfo.equipmentName = o.optString("equipmentName");
                                        hKVedioInfo.equipmentCode = o.optString("equipmentCode");
                                        hKVedioInfo.equipmentModel = o.optString("equipmentModel");
                                        hKVedioInfo.equipmentModelName = o.optString("equipmentModelName");
                                        hKVedioInfo.equipmentUrl = o.optString("equipmentUrl");
                                        hKVedioInfo.equipmentVendor = o.optString("equipmentVendor");
                                        hKVedioInfo.monitorObj = o.optString("monitorObj");
                                        hKVedioInfo.monitorObjName = o.optString("monitorObjName");
                                        hKVedioInfo.organName = o.optString("organName");
                                        hKVedioInfo.communityId = o.optString("communityId");
                                        hKVedioInfo.organId = o.optString("organId");
                                        hKVedioInfo.crtTime = o.optString("crtTime");
                                        hKVedioInfo.userId = o.optString("userId");
                                        infos.add(hKVedioInfo);
                                    }

                                }
                            }

                            info.hkVedioInfos = infos;
                        }

                        // Set even when neither paginator nor resultList is present, so callers
                        // must allow either part to be unset.
                        response.setResultData(info);
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse error the result data stays unset.
            e.printStackTrace();
        }
    }

    /**
     * 解析视频播放地址
     *
     * @param response
     */
    private void parseHKVideoPlayAddress(IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        // A non-zero result code returns before data is read.
        if (response.getResultCode() != 0) {
            return;
        }
        if (!jsonObject.has("data")) {
            return;
        }
        // Data that is not an object yields null here, so no result is set.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            // optString gives an empty string when url is missing.
            response.setResultData(dataObject.optString("url"));
        }
    }

}
