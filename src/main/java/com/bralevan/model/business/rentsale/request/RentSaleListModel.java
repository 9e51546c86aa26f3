/*
 * Wraps the requests for browsing rental houses and parking spaces: region lookup, a first page
 * and a further-pages call for each list, and dictionary lookup. Every call goes through the
 * house-rent processor singleton with no extra object, and results reach a plain ResultListener.
 */
package com.bralevan.model.business.rentsale.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.business.rentsale.action.HouseRentTypeV2;
import com.bralevan.model.business.rentsale.logic.HouseRentProcessorV2;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;

public class RentSaleListModel extends BaseModel {
    /**
     * Unlike the other calls, the parameters arrive as a single String rather than a map.
     */
    public void getRegins(String paramsJo, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_REGINS_TYPE_V2, paramsJo, null, resultListener);
    }

    //获取租房列表
    public void getHouseList(HashMap<String, String> paramsMap, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_RENT_LIST_V2, paramsMap, null, resultListener);
    }

    //获取列表更多
    public void getHouseListMore(HashMap<String, String> paramsMap, ResultListener resultListener) {
        // Has its own action, distinct from GET_RENT_LIST_V2, with the same map-based parameters.
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_RENT_LIST_MORE_V2, paramsMap, null,  resultListener);
    }

    /**
     * The parking-space list and its more call follow the same split between a first page and
     * further pages as the house list.
     */
    public void getPsList(HashMap<String, String> paramsMap, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_RENT_PS_LIST_V2, paramsMap, null,  resultListener);
    }

    public void getPsListMore(HashMap<String, String> paramsMap, ResultListener listener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.GET_RENT_PS_LIST_MORE_V2, paramsMap, null,  listener);
    }

    //获取字典数据 服务
    public void queryDictList(HashMap<String, String> paramsMap, ResultListener resultListener) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.QUERY_DICTLIST, paramsMap, null,  resultListener);
    }
}
