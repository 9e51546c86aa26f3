/*
 * Asks the shared VisitorAccessProcessor to run the DOOR_LIST request with the caller's parameter
 * map, so the handler receives the door list that processor parses.
 */
package com.bralevan.model.services.visitor.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.services.visitor.action.VisitorAccessActionType;
import com.bralevan.model.services.visitor.logic.VisitorAccessProcessor;

import java.util.Map;

public class ChooseDoorImp extends BaseModel {
    public void refreshDoorList(Map<String, String> param, ObjectResultHandler handler) {
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.DOOR_LIST, param, handler);
    }
}
