/*
 * Gives callers entry points for the elevator actions, each handing ElevatorProcessor an action
 * id, parameters and a result handler.
 */
package com.bralevan.model.hardware.elevator.request;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.hardware.elevator.action.ElevatorActionType;
import com.bralevan.model.hardware.elevator.logic.ElevatorProcessor;

import java.util.Map;

/**
 * 电梯请求
 */
public class ElevatorListRequestModel extends BaseModel {

    /**
     * 获取所有的电梯设备
     *
     * @param params
     * @param handler
     */
    public void loadElevatorList(Map<String, String> params, ObjectResultHandler handler) {
        // Network call; the processor caches the returned list for laodLocalElevatorData.
        processNetAction(ElevatorProcessor.getInstance(), ElevatorActionType.GET_ELEVATOR_LIST, params, handler);
    }

    public void laodLocalElevatorData(ObjectResultHandler handler) {
        // Runs as a local action with no parameters and reads the cache written by a list load.
        processLocalAction(ElevatorProcessor.getInstance(), ElevatorActionType.GET_ELEVATOR_LIST_DB, null, handler);
    }

    public void initQrCodeElevator(String params, ObjectResultHandler handler) {
        // Takes the parameters as a single string rather than a map.
        processNetAction(ElevatorProcessor.getInstance(), ElevatorActionType.GET_TWOCODE_ELEVATOR, params, handler);
    }

}
