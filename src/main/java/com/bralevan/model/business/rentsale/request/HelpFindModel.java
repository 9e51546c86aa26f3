/*
 * Sends a help-find request: submit passes the given JSON body to the house-rent processor under
 * the HELP_FIND action, with no extra object, and the handler receives the result.
 */
package com.bralevan.model.business.rentsale.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.business.rentsale.action.HouseRentTypeV2;
import com.bralevan.model.business.rentsale.logic.HouseRentProcessorV2;

import org.json.JSONObject;

public class HelpFindModel extends BaseModel {
    public void submit(JSONObject object, ObjectResultHandler handler) {
        processNetAction(HouseRentProcessorV2.getInstance(), HouseRentTypeV2.HELP_FIND, object, null, handler);
    }
}
