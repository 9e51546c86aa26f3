/*
 * Sends the winning-notice request: it passes the parameter map and listener to the shared
 * WinningRecordProcessor under the WINNING_NOTICE_INFO action.
 */
package com.bralevan.model.basic.lottery;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.WinningRecordProcessor;
import com.framework.lib.net.ResultListener;

import java.util.Map;

public class WinningNoticeImp extends BaseModel {

    public void winningNoticeInfo(Map<String, String> map, ResultListener listener) {
        this.processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_NOTICE_INFO, map, listener);
    }
}
