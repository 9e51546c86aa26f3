/*
 * Sends a gender change as the owner-edit action, using the same processor and action as the
 * profile models, with a map the caller fills.
 */
package com.bralevan.model.basic.owner.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;

import java.util.HashMap;

public class SetUserSexRequestModel extends BaseModel {
	
	public void updateUserSex(HashMap<String, String> params,ObjectResultHandler handler){
		processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params , handler);
	}
}
