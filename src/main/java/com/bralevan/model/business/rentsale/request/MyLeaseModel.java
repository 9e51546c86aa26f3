/*
 * Wraps the requests behind the user's own listings in two parallel sets, one for houses and one
 * for parking spaces. Each set fetches the user's list, and can delete an entry, take it off shelf
 * or light it. The list fetches pass null for both the parameter map and the extra object. The
 * change calls forward a caller-supplied extra object unchanged alongside the map.
 */
package com.bralevan.model.business.rentsale.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.rentsale.action.HouseRentTypeV2;
import com.bralevan.model.business.rentsale.logic.HouseRentProcessorV2;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;

public class MyLeaseModel extends BaseModel {
    public void getMyHouseRentList(ObjectResultHandler resultListener) {
        // No parameters are sent, so this call carries no paging or filter values.
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_MINE_RENT_LIST_V2, null, null, resultListener);
    }

    /**
     * The extra object is not read here; it is only handed to processNetAction with the request.
     */
    public void deleteHouse(HashMap<String, String> map, Object extra, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_RENT_DELETE_V2, map, extra, resultListener);
    }

    public void offShelfHouse(HashMap<String, String> map, Object extra, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_RENT_OFFSHELF_V2, map, extra, resultListener);
    }

    public void lightHouse(HashMap<String, String> map, Object extra, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_RENT_LIGHT_V2, map, extra, resultListener);
    }

    //车位列表
    public void getMyPsRentList(ObjectResultHandler resultListener) {
        // Parking-space counterpart of getMyHouseRentList, using its own list action.
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_MINE_PS_RENT_LIST_V2, null, null, resultListener);
    }

    /**
     * The parking-space delete, off-shelf and light calls mirror the house ones but use the PS
     * actions, so each must be given a parking-space entry's parameters.
     */
    public void deletePs(HashMap<String, String> map, Object extra,  ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_PS_RENT_DELETE_V2, map, extra, resultListener);

    }

    public void offShelfPs(HashMap<String, String> map, Object extra,  ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_PS_RENT_OFFSHELF_V2, map, extra, resultListener);
    }

    public void lightPs(HashMap<String, String> map, Object extra, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.MINE_PS_RENT_LIGHT_V2, map, extra, resultListener);
    }
}
