/*
 * Fetches the share entry data through ShareAppProcessor under SHARE_ENTRY_INFO. The processor
 * builds the result with ShareEntryInfo.fromJson from the data object in the reply.
 */
package com.bralevan.model.integral.shareapp.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.integral.shareapp.action.ShareAppActionType;
import com.bralevan.model.integral.shareapp.logic.ShareAppProcessor;

import java.util.Map;

public class ShareAppImp extends BaseModel {
    public void getShareEntryInfo(Map<String,String> params,ObjectResultHandler resultHandler) {
        processNetAction(ShareAppProcessor.getInstance(), ShareAppActionType.SHARE_ENTRY_INFO, params, resultHandler);
    }
}
