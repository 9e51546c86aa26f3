/*
 * Loads the user's houses, sets one as default and queries review status, each by forwarding
 * parameters and listener to a processor singleton; no state is kept between calls.
 */
package com.bralevan.model.basic.numeric.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.numeric.action.NumericActionType;
import com.bralevan.model.basic.numeric.logic.NumericCommunityProcessor;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;

public class HouseManageModel extends BaseModel {

    /**
     * 查看房间
     */
    public void loadMyHouse(HashMap<String, String> params, ResultListener resultListener){
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.FIND_MINE_HOUSE, params, null, resultListener);
    }

    /**
     * 设置默认住房
     */
    public void setDefaultHouse(HashMap<String, String> params, ResultListener resultListener){
        processNetAction(NumericCommunityProcessor.getInstance(), NumericActionType.SET_DEFAULT_HOUSR, params, null, resultListener);
    }

    /**
     * 查询审核状态
     */
    public void getUserInfo(ResultListener resultListener) {
        // Passes null for the parameter map through the four-argument overload, whereas
        // ApproveModel.getUserInfo sends the same owner action through the five-argument one.
        processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_USER_INFO_V3, null, resultListener);
    }
}
