/*
 * Fetches one parking-space detail: the caller's parameter map goes to the house-rent processor
 * under GET_PS_RENT_DETAIL_V2, the same action PsReleaseModel.getPsDetail uses.
 */
package com.bralevan.model.business.rentsale.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.rentsale.action.HouseRentTypeV2;
import com.bralevan.model.business.rentsale.logic.HouseRentProcessorV2;

import java.util.HashMap;

public class PsDetailModel extends BaseModel {
    public void getSalePsDetail(HashMap<String, String> map, ObjectResultHandler handler) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_PS_RENT_DETAIL_V2, map, null, handler);
    }
}
