/*
 * Asks the information processor for the profile-completion reward data, with no request
 * parameters, and reports the reply to the given handler.
 */
package com.bralevan.model.basic.owner.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.basic.userinfomanager.action.ImproveInformationAction;
import com.bralevan.model.basic.userinfomanager.logic.ImproveInformationProcessor;

public class PrefectGenderRequestModel extends BaseModel {

	public void getCompleteInformation(ObjectResultHandler handler) {
		processNetAction(ImproveInformationProcessor.getInstance(),
				ImproveInformationAction.GET_INFO_PERFECT_REWARD, null,
				handler);
	}

}
