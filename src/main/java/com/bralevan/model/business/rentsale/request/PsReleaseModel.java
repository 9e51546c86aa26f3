/*
 * Wraps the requests for publishing or editing a parking-space listing: dictionary lookup, photo
 * upload, loading an existing detail and submitting. Unlike the house models, its lookups declare
 * the result type on the handler, a list of DictModel for dictionaries and a ParkingSpaceDetail
 * for the detail.
 */
package com.bralevan.model.business.rentsale.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.rentsale.action.HouseRentTypeV2;
import com.bralevan.model.business.rentsale.logic.HouseRentProcessorV2;
import com.bralevan.model.business.rentsale.model.DictModel;
import com.bralevan.model.business.rentsale.model.ParkingSpaceDetail;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PsReleaseModel extends BaseModel {
    public void getDictList(HashMap<String, String> map, ObjectResultHandler<List<DictModel>> resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.QUERY_DICTLIST, map, null, resultListener);
    }

    /**
     * Same multipart upload action and file processor as HouseReleaseModel.uploadImages.
     */
    public void uploadImages(List<String> pathList, ObjectResultHandler resultListener) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, pathList,  null, resultListener);
    }

    public void submitPsRelease(JSONObject paramsJo, ResultListener resultListener) {
        // One MINE_PS_RELEASE_EDIT action serves this submit, and the JSON body is passed as
        // given.
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_PS_RELEASE_EDIT, paramsJo, null, resultListener);
    }

    public void getPsDetail(HashMap<String, String> map, ObjectResultHandler<ParkingSpaceDetail> resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_PS_RENT_DETAIL_V2, map, null, resultListener);
    }
}
