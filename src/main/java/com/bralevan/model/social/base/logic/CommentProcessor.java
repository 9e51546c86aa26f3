/*
 * Parses the reply to an add-comment request: on result code 0, the commentId read from the data
 * object becomes the response's result data.
 */
package com.bralevan.model.social.base.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONObject;

public class CommentProcessor extends BaseHttpProcessor {

	@SuppressWarnings("unused")
	private static final String TAG = "HomeServiceProcessor";

	private static CommentProcessor sSingleton;

	public static synchronized CommentProcessor getInstance() {
		return (CommentProcessor) getInstance(CommentProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return BBSRequstSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		// Other action ids get no parsing here, leaving the response's result data unchanged.
		if (request.getActionId() == BBSRequstSetting.ADD_COMMENT) {
			parsedAddComment(response);
		} 
	}


	private void parsedAddComment(IResponse response) {
		if (response.getResultCode() == 0) {
			JSONObject json = (JSONObject) response.getNetOriginalData();
			// A data object without commentId yields 0.
			int commentId = json.optJSONObject("data").optInt("commentId");
			response.setResultData(commentId);
		}
	}

}
