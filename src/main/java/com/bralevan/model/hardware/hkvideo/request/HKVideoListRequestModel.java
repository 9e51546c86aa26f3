/*
 * Asks for the video list by passing the JSON body to HKVideoProcessor under
 * HKVedioType.VEDIO_LIST, with a handler typed for an HKVedioListInfo result that holds the
 * entries and their PageInfo.
 */
package com.bralevan.model.hardware.hkvideo.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.hardware.hkvideo.action.HKVedioType;
import com.bralevan.model.hardware.hkvideo.logic.HKVideoProcessor;
import com.bralevan.model.hardware.hkvideo.model.HKVedioListInfo;

import org.json.JSONObject;

public class HKVideoListRequestModel extends BaseModel {
    public void loadVideoList(JSONObject jsonObject,ObjectResultHandler<HKVedioListInfo> handler) {
        processNetAction(HKVideoProcessor.getInstance(), HKVedioType.VEDIO_LIST, jsonObject, handler);
    }
}
