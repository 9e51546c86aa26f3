/*
 * Exposes the store-list call. The JSON parameters are serialized to a string and passed to the
 * base model's processNetAction, together with the store processor and the store-list action id.
 */
package com.bralevan.model.business.store.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.business.store.action.StoreRequestSetting;
import com.bralevan.model.business.store.logic.StoreProsessor;
import com.framework.lib.net.ResultListener;

import org.json.JSONObject;

public class StoreModelImp extends BaseModel {

    /**
     * 获取商家列表
     */
    public void getStoreList(JSONObject params, ResultListener resultListener) {
        // params must be non-null, because toString is called on it before anything else runs.
        processNetAction(StoreProsessor.getStoreInstance(), StoreRequestSetting.GET_STORE_LIST, params.toString(), resultListener);
    }
}
