/*
 * Wraps the requests for publishing a house for sale or rent: dictionary lookup, loading an
 * existing sale or rent detail, uploading photos and submitting the listing. Photo upload goes
 * through the file processor's multipart action, while every other call goes through the
 * house-rent processor singleton. Submits take a JSON body and a plain ResultListener, whereas
 * lookups take a parameter map and an ObjectResultHandler.
 */
package com.bralevan.model.business.rentsale.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.rentsale.action.HouseRentTypeV2;
import com.bralevan.model.business.rentsale.logic.HouseRentProcessorV2;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HouseReleaseModel extends BaseModel {
    public void getDictlist(HashMap<String, String> map, ObjectResultHandler handler) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.QUERY_DICTLIST, map, null, handler);
    }

    /**
     * Same actions as the sale and rent detail calls in HouseDetailModel.
     */
    public void getSaleHouseDetail(HashMap<String, String> map, ObjectResultHandler handler) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_SELL_DETAIL_V2, map, null, handler);
    }

    public void getRentHouseDetail(HashMap<String, String> map, ObjectResultHandler handler) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_RENT_DETAIL_V2, map, null, handler);
    }

    /**
     * Sale and rent listings use separate release actions, so the caller chooses the method by
     * listing kind.
     */
    public void submitHouseSaleRelease(JSONObject paramsJo, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_RELEASE_SALE, paramsJo, null, resultListener);
    }

    public void submitHouseRentalRelease(JSONObject paramsJo, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_RELEASE_RENT, paramsJo,  null, resultListener);
    }

    /**
     * Sends the local file paths as one multipart request through the file processor rather than
     * the house-rent processor.
     */
    public void uploadImages(List<String> pathList, ObjectResultHandler resultListener) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, pathList,  null, resultListener);
    }
}
