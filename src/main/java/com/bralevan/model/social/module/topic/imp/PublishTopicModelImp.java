/*
 * Provides the two publishing requests: a multipart picture upload through FileHttpProcessor, and
 * the topic post as an ADD_QUIZ request through CommonQuizProcessor. Each result is reported
 * through a different callback type.
 */
package com.bralevan.model.social.module.topic.imp;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.base.mvp.ObjectResultHandler;
import com.bralevan.model.common.action.BBSRequstSetting;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.bralevan.model.common.logic.CommonQuizProcessor;
import com.bralevan.model.common.logic.FileHttpProcessor;
import com.framework.lib.net.ResultListener;

import java.util.List;
import java.util.Map;

public class PublishTopicModelImp extends BaseModel {

	/**
	 * The list of picture paths itself is passed as the request model.
	 */
	public void publishTopicPic(List<String> picPaths, ObjectResultHandler handler) {
		processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, picPaths, handler);
	}
	
	/**
	 * Sends the same ADD_QUIZ request as TopicDetailModelImp.joinTopic, with a ResultListener
	 * callback.
	 */
	public void publishTopic(Map<String, String> map, ResultListener resultListener) {
		processNetAction(CommonQuizProcessor.getInstance(), BBSRequstSetting.ADD_QUIZ, map, resultListener);
	}

}
