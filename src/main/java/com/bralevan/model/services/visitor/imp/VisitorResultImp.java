/*
 * Fetches QR code data through the door module's AccessProcessor with the GET_HK_QR_CODE action,
 * passing on the caller's map and a String-typed handler.
 */
package com.bralevan.model.services.visitor.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.hardware.door.action.AccessType;
import com.bralevan.model.hardware.door.logic.AccessProcessor;

import java.util.Map;

public class VisitorResultImp extends BaseModel {

    public void loadTwoDCodeInfo(Map<String, String> param, ObjectResultHandler<String> handler) {
        processNetAction(AccessProcessor.getInstance(), AccessType.GET_HK_QR_CODE, param, handler);
    }


}
