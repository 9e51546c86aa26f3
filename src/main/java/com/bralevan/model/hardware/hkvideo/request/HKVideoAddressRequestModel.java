/*
 * Asks for a video address by handing the JSON body to HKVideoProcessor under
 * HKVedioType.VEDIO_ADDRESS, with a handler typed for a String result.
 */
package com.bralevan.model.hardware.hkvideo.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.hardware.hkvideo.action.HKVedioType;
import com.bralevan.model.hardware.hkvideo.logic.HKVideoProcessor;

import org.json.JSONObject;

public class HKVideoAddressRequestModel extends BaseModel {
    public void loadVideoAddress(JSONObject jsonObject,ObjectResultHandler<String> handler) {
        processNetAction(HKVideoProcessor.getInstance(), HKVedioType.VEDIO_ADDRESS, jsonObject, handler);
    }
}
