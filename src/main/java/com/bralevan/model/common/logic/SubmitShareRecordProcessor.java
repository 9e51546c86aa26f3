/*
 * Binds share-record submission requests to SubmitShareRecordRequestSetting through the shared
 * BaseHttpProcessor singleton lookup, without parsing their responses.
 */
package com.bralevan.model.common.logic;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.SubmitShareRecordRequestSetting;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

public class SubmitShareRecordProcessor extends BaseHttpProcessor {
	private static SubmitShareRecordProcessor sSingleton;
	
	public synchronized static SubmitShareRecordProcessor getInstance() {
		return (SubmitShareRecordProcessor) getInstance(SubmitShareRecordProcessor.class);
	}
	
	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return SubmitShareRecordRequestSetting.class;
	}
	
	/**
	 * Left empty, so responses for this processor keep whatever result code and data they arrived
	 * with.
	 */
	@Override
	protected void processBusiness(IRequest request, IResponse response) {}

}
