/*
 * Turns upload responses into a result path string. Single uploads take the data field as it is,
 * while the multipart actions join the elements of the data array with commas. Only result code 0
 * is parsed, and an empty path leaves the result data unset. The action ids come from
 * CommonRequestSetting, which bindRequestSetting returns.
 */
package com.bralevan.model.common.logic;

import android.text.TextUtils;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.action.CommonRequestSetting;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件上传结果解析
 */

public class FileHttpProcessor extends BaseHttpProcessor {

	public static final String FILE_PARAM_NAME = "file";

	private static final String TAG = "FileHttpProcessor";

	private static FileHttpProcessor sSingleton;

	public static synchronized FileHttpProcessor getInstance() {
		return (FileHttpProcessor) getInstance(FileHttpProcessor.class);
	}

	public FileHttpProcessor() {
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return CommonRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		if (response.getResultCode() == 0) {
			String resultPath = "";
			int actionId = request.getActionId();
			JSONObject originalData = (JSONObject) response.getNetOriginalData();
			if (actionId == CommonRequestSetting.UPLOAD || actionId == CommonRequestSetting.UPLOAD_B) {
				// A missing data field leaves resultPath empty, so no result is set.
				if (originalData != null && originalData.has("data")) {
					resultPath = originalData.optString("data");
				}
				if (!TextUtils.isEmpty(resultPath)) {
					response.setResultData(resultPath);
				}
			} else if (actionId == CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE
					|| actionId == CommonRequestSetting.MULTIPART_UPLOAD
					|| actionId == CommonRequestSetting.MULTIPART_FILE_UPLOAD
					|| actionId == CommonRequestSetting.MULTIPART_FILE_UPLOAD_B
					|| actionId == CommonRequestSetting.MULTIPART_UPLOAD_FOR_SERVICE_B
					) {
				// 多文件上传，结果以逗号拼接
				if (originalData.has("data")) {
					// For example, data ["a.jpg","b.jpg"] gives "a.jpg,b.jpg"; a comma is placed
					// only between elements, never after the last one.
					JSONArray jsonArray = originalData.optJSONArray("data");
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < jsonArray.length(); i++) {
						sb.append(String.valueOf(jsonArray.opt(i)));
						if (i < jsonArray.length() - 1) {
							sb.append(",");
						}
					}
					resultPath = sb.toString();
				}

				// An empty array produces "", which again leaves the result data unset.
				if (!TextUtils.isEmpty(resultPath)) {
					response.setResultData(resultPath);
				}
			}
		}
	}
}
