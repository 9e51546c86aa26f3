/*
 * Forwards requests for choosing a profession and editing the owner's profile to network
 * processors through the inherited processNetAction. Each call passes a processor singleton, an
 * action id, the request data and the caller's handler. Four of the update methods send the same
 * owner-edit action with a map the caller builds, so what changes on the server depends only on
 * that map's keys.
 */
package com.bralevan.model.basic.owner.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.owner.action.UserActionType;
import com.bralevan.model.basic.owner.logic.OwnerProcessor;
import com.bralevan.model.basic.userinfomanager.action.ImproveInformationAction;
import com.bralevan.model.basic.userinfomanager.logic.ImproveInformationProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.FileHttpProcessor;

import java.util.HashMap;
import java.util.List;

public class ChooseProfessionRequestModel extends BaseModel {
	
	/**
	 * Null is passed as the request data, so this call depends only on the action id.
	 */
	public void getProfessionInformation(ObjectResultHandler handler) {
		processNetAction(ImproveInformationProcessor.getInstance(),
				ImproveInformationAction.GET_PROFESSION_INFORMATION, null,
				handler);
	}
	
	/**
	 * The list of strings goes to the file processor's UPLOAD action rather than the owner
	 * processor, and the outcome reaches the caller only through the handler.
	 */
	public void updateHeadImagePath(List<String> imgerurl,
			ObjectResultHandler handler) {
		processNetAction(FileHttpProcessor.getInstance(),
				CommonRequestSetting.UPLOAD, imgerurl, handler);
	}

	public void updateMyProfessionAndSex(HashMap<String, String> params,
			ObjectResultHandler handler) {
		processNetAction(OwnerProcessor.getInstance(),
				UserActionType.EDIT_OWNER_INFO, params, handler);
	}
	
	/**
	 * This sends the same action as updateMyProfessionAndSex, so only the keys in params separate
	 * the two.
	 */
	public void updateOnlyProfession(HashMap<String, String> params,
			ObjectResultHandler handler) {
		processNetAction(OwnerProcessor.getInstance(),
				UserActionType.EDIT_OWNER_INFO, params, handler);
	}
	
	public void updateHeadAndSexOrProfession(HashMap<String, String> params,
			ObjectResultHandler handler){
		processNetAction(OwnerProcessor.getInstance(), UserActionType.EDIT_OWNER_INFO, params, handler);
	}

	public void updateUserInfoOnlySex(HashMap<String, String> params,
			ObjectResultHandler handler) {
		processNetAction(OwnerProcessor.getInstance(),
				UserActionType.EDIT_OWNER_INFO, params, handler);
	}

}
