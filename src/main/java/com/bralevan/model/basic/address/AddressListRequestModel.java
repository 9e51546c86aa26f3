/*
 * Issues the delivery address list requests and the requests that attach an address to a prize.
 * Each method forwards to the inherited processNetAction with a processor singleton and an action
 * id, and the result comes back through the handler.
 */
package com.bralevan.model.basic.address;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.activities.record.task.action.TaskWinningRecordRequest;
import com.bralevan.model.activities.record.task.logic.TaskWinningRecordProcessor;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.owner.logic.WinningRecordProcessor;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 收货地址列表的操作。
 */
public class AddressListRequestModel extends BaseModel{

    public void loadAddressList(ObjectResultHandler result) {
        // Passes null as the payload because listing addresses needs no parameters.
        super.processNetAction(OwnerProcessor.getInstance(), UserActionType.GET_ADDRESS, null, result);
    }

    public void saveWinngRecordAddress(JSONObject jsonObject, ObjectResultHandler result) {
        // Sends the JSON object serialized to a string instead of a map, through
        // WinningRecordProcessor but with an action id from UserActionType.
        processNetAction(WinningRecordProcessor.getInstance(), UserActionType.WINNING_RECORD_SAVE_PRIZE_ADDRESS, jsonObject.toString(), result);
    }

    public void saveTaskWinningRecordAddress(HashMap<String, String> params, ResultHandler result){
        // Takes a plain ResultHandler instead of an ObjectResultHandler and goes through
        // TaskWinningRecordProcessor with its own action id.
        processNetAction(TaskWinningRecordProcessor.getInstance(), TaskWinningRecordRequest.TASK_RECEIVE_PRIZE, params, result);

    }

    public void deleteAddress(HashMap<String, String> params, ObjectResultHandler result) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.DELETE_ADDRESS, params, result);
    }

    public void setDefaultAddress(HashMap<String, String> params, ObjectResultHandler result) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.DEFAULT_ADDRESS, params, result);
    }
}
