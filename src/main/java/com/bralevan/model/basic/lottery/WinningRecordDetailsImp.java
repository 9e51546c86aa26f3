/*
 * Issues two winning-record network actions, fetching the details and submitting a phone number
 * for top-up. Both route through the same WinningRecordProcessor singleton with a string payload
 * and differ only by action id; results reach the caller through the listener.
 */
package com.bralevan.model.basic.lottery;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.WinningRecordProcessor;
import com.framework.lib.net.ResultListener;

public class WinningRecordDetailsImp extends BaseModel {

    public void winningRecordDetails(String requestData, ResultListener listener) {
        this.processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_RECORD_DETAILS, requestData, listener);
    }

    public void winningRecordSubmitChargePhone(String requestData, ResultListener listener){
        this.processNetAction(WinningRecordProcessor.getInstance(),UserActionType.WINNING_RECORD_SUBMIT_CHARGE_PHONE,requestData, listener);
    }
}
