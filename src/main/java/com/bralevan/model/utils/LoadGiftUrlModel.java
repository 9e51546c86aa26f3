/*
 * Requests a gift URL by passing the LOAD_GIFT_URL setting, the lottery processor and a single
 * "from" parameter to processNetAction, which reports back to the given listener.
 */
package com.bralevan.model.utils;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.common.action.LotteryRequestSetting;
import com.bralevan.model.common.logic.LotteryProcessor;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class LoadGiftUrlModel extends BaseModel {


    public void loadGiftUrl(String urban, ResultListener listener){
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", urban);
        processNetAction(LotteryProcessor.getInstance(), LotteryRequestSetting.LOAD_GIFT_URL, params, null, listener);
    }

}
