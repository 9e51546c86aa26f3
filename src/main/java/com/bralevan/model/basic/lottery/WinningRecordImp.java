/*
 * Requests the winning records for a local id by passing it and the listener to the shared
 * WinningRecordProcessor under the WINNING_RECORD action.
 */
package com.bralevan.model.basic.lottery;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.WinningRecordProcessor;
import com.framework.lib.net.ResultListener;

public class WinningRecordImp extends BaseModel {

    public void winningRecord(String localId, ResultListener listener) {
        this.processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_RECORD, localId, listener);
    }

}
