/*
 * Asks OwnerProcessor for the city list with action GET_CITY_LIST and no payload; the listener
 * gets the outcome.
 */
package com.bralevan.model.basic.community;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.framework.lib.net.ResultListener;

// 获取城市列表
public class CityListImp extends BaseModel {
    public void getCityList(ResultListener listener) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_CITY_LIST, null, listener);
    }

}
