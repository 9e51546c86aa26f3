/*
 * Loads a channel's detail and item list by passing the caller's parameters to PictorialProcessor
 * under CHANNEL_DETAIL_AND_LIST, whose build() branch points at the channel query path, and the
 * result reaches the caller through the handler.
 */
package com.bralevan.model.social.module.pgc.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.social.module.pgc.action.PicorialRequestSetting;
import com.bralevan.model.social.module.pgc.logic.PictorialProcessor;

import java.util.Map;

public class ChannelDetailModelImp extends BaseModel {


    public void loadChannelDetailList(Map<String, String> params, ObjectResultHandler handler) {
        processNetAction(PictorialProcessor.getInstance(), PicorialRequestSetting.CHANNEL_DETAIL_AND_LIST, params, handler);
    }
}
