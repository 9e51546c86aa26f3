/*
 * Sends the owner's head image, nickname and description updates through the inherited
 * processNetAction. An upload goes to the file processor, and every other method sends the
 * owner-edit action with a caller-built map.
 */
package com.bralevan.model.basic.owner.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.base.mvp.ResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUserInfoRequestModel extends BaseModel {
	
	public void updateHeadImage(List<String> imgFile,ObjectResultHandler objectResultHandler){
		processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.UPLOAD, imgFile, objectResultHandler);
	}
	
	/**
	 * This is the only method here that accepts any Map and a plain ResultHandler, not an
	 * ObjectResultHandler, so callers must supply that handler type.
	 */
	public void updateMyHeadIconPath(Map<String, String> stringStringMap,ResultHandler resultHandler){
		processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, stringStringMap, resultHandler);
	}
	
	/**
	 * The nickname and description methods differ only in their names; the map the caller fills
	 * decides which field is edited.
	 */
	public void updateMyUserNickName(HashMap<String, String> params,ObjectResultHandler handler){
		processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, handler);
	}
	
	public void updateMyUserDesc(HashMap<String, String> params,ObjectResultHandler handler){
		processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params , handler);
	}
}
