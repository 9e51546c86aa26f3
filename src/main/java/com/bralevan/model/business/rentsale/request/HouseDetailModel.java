/*
 * Issues house detail requests, each routed through the house-rent processor singleton with the
 * caller's parameter map and no extra object. Sale detail, rent detail, similar houses and
 * dictionary config are separate actions, and each result goes to the handler passed in.
 */
package com.bralevan.model.business.rentsale.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.rentsale.action.HouseRentTypeV2;
import com.bralevan.model.business.rentsale.logic.HouseRentProcessorV2;

import java.util.HashMap;

public class HouseDetailModel extends BaseModel {
    public void getSaleHouseDetail(HashMap<String, String> map, ObjectResultHandler handler) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_SELL_DETAIL_V2, map, null, handler);
    }

    public void getRentHouseDetail(HashMap<String, String> map, ObjectResultHandler handler) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_RENT_DETAIL_V2, map, null, handler);
    }

    public void getSimilarHouse(HashMap<String, String> map, ObjectResultHandler handler) {
        // Always uses the rental similar-house action, whichever detail was loaded.
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_SIMILAR_RENT_V2, map, null, handler);
    }

    /**
     * Shares the QUERY_DICTLIST action with HouseReleaseModel, PsReleaseModel and
     * RentSaleListModel.
     */
    public void getHouseConfig(HashMap<String, String> map, ObjectResultHandler handler) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.QUERY_DICTLIST, map, null, handler);
    }
}
