/*
 * Loads one page of share records through ShareAppProcessor under SHARE_RECORD_LIST. The processor
 * turns the reply into a ShareAppDetailInfo holding counts, paging values and the list of records.
 */
package com.bralevan.model.integral.shareapp.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.integral.shareapp.action.ShareAppActionType;
import com.bralevan.model.integral.shareapp.logic.ShareAppProcessor;

import java.util.Map;

public class ShareAppDetailImp extends BaseModel {
    public void loadRecordInfo(Map<String, String> params, ObjectResultHandler objectResultHandler) {
        processNetAction(ShareAppProcessor.getInstance(), ShareAppActionType.SHARE_RECORD_LIST, params, objectResultHandler);
    }
}
