/*
 * Model for the door list screen. It passes the network door-list request, the local door-list
 * read and the QR-code request to the shared AccessProcessor under their AccessType ids, and the
 * caller's handler receives each result.
 */
package com.bralevan.model.hardware.door.Imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.hardware.door.action.AccessType;
import com.bralevan.model.hardware.door.logic.AccessProcessor;

import java.util.Map;

/**
 * @description 门禁列表
 */
public class DoorListModelImp extends BaseModel {


	/**
	 *  加载门禁列表
	 */
	public void loadDoorList(Map<String,String> params,ObjectResultHandler listener) {
		processNetAction(AccessProcessor.getInstance(), AccessType.LIST,params, listener);

	}

	/**
	 *  加载本地门禁列表
	 */
	public void loadLocalDoorList(ObjectResultHandler listener) {
		// processLocalAction is called with no params, so AccessProcessor answers LIST_DB from the
		// local access table instead of the network.
		processLocalAction(AccessProcessor.getInstance(), AccessType.LIST_DB,null, listener);

	}

    public void loadTwoDCodeInfo(Map<String,String> params,ObjectResultHandler<String> listener) {
        // The listener is typed to String because AccessProcessor sets the reply's "data" field as
        // a string for this id.
        processNetAction(AccessProcessor.getInstance(), AccessType.GET_HK_QR_CODE,params, listener);
    }
}
