/*
 * Starts express requests through ExpressProcessor's singleton: each method passes an
 * ExpressActionType id, an optional parameter and the result handler to an inherited process
 * method. The two detail methods pass the caller's id object as the action parameter, and the list
 * method passes a parameter map.
 */
package com.bralevan.model.services.express.imp;

import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.services.express.action.ExpressActionType;
import com.bralevan.model.services.express.logic.ExpressProcessor;

import java.util.Map;

public class ExpressImp extends BaseModel{
	
	/**
	 * Uses processLocalAction instead of a network call, with no parameter, for the
	 * database-backed receive list.
	 */
	public void refreshDBListData(ObjectResultHandler handler){
		processLocalAction(ExpressProcessor.getInstance(), ExpressActionType.RECEIVE_DB_LIST, null,handler);
	}
	
	public void refreshIDSData(ObjectResultHandler handler){
		processNetAction(ExpressProcessor.getInstance(), ExpressActionType.RECEIVE_IDS, null,handler);
	}
	
	public void refreshReceiveListData(Map<String, String> params, ObjectResultHandler handler){
		processNetAction(ExpressProcessor.getInstance(), ExpressActionType.RECEIVE_LIST, params, handler);
	}
	
	public void refreshReceiveDetailData(Object id, ObjectResultHandler handler){
		processNetAction(ExpressProcessor.getInstance(), ExpressActionType.RECEIVE_DETAIL, id, handler);
	}
	
	public void refreshSendDetailData(Object id, ObjectResultHandler handler){
		processNetAction(ExpressProcessor.getInstance(), ExpressActionType.SEND_DETAIL, id, handler);
	}

}
