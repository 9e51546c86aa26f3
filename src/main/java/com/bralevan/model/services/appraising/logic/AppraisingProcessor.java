/*
 * Turns JSON responses for the appraising actions into model objects and stores them on the
 * response through setResultData. processBusiness picks a parser by action id. The list parser
 * builds an AppraisingData with paging info and activities, filling each activity through
 * parseEmployeeList. Both the list and detail parsers turn a non-empty ext1 string into an ordered
 * score map through parseExt1, and they only store result data when the result code is 0 and the
 * body has a data key.
 */
package com.bralevan.model.services.appraising.logic;

import android.text.TextUtils;

import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.common.model.PaginatorInfo;
import com.bralevan.model.services.appraising.action.AppraisingType;
import com.bralevan.model.services.appraising.model.AppraisingActivityInfo;
import com.bralevan.model.services.appraising.model.AppraisingData;
import com.bralevan.model.services.appraising.model.EmployeeDetailInfo;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppraisingProcessor extends BaseHttpProcessor{
	
	/**
	 * Returns the instance supplied by the inherited getInstance(Class), cast to this type; the
	 * Imp classes pass it with every action.
	 */
	public static AppraisingProcessor getInstance(){
		return (AppraisingProcessor) getInstance(AppraisingProcessor.class);
	}

	@Override
	protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
		return AppraisingType.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {
		
		int actionId = request.getActionId();
		
		if(actionId == AppraisingType.ACTIVITY_LIST){//优秀员工列表
			parseActivityList(response);
			
		}else if(actionId == AppraisingType.EMPLOYEE_DETAIL){//员工详情
			parseEmployeeDetail(response);
			
		}else if(actionId == AppraisingType.PRAISE){//点赞
			parsePraise(response);
		}
	}
	
	/**
	 * 解析优秀员工列表
	 */
	private void parseActivityList(IResponse response){
		// The raw network data must be a JSONObject; any other type makes this cast throw
		// ClassCastException.
		JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
		int resultCode = response.getResultCode();
		
		if(resultCode == 0 && jsonObject.has("data")){
			AppraisingData data = new AppraisingData();
			JSONObject dataObj = jsonObject.optJSONObject("data");
			
			// If data is present but not an object, an AppraisingData with both fields null is
			// still stored.
			if(dataObj != null){
				
				if(dataObj.has("paginator")){//分页数据
					PaginatorInfo paginator = new PaginatorInfo();
					JSONObject paginatorObj = dataObj.optJSONObject("paginator");
					
					// When paginator is not an object, the PaginatorInfo is attached with these
					// fields unassigned; optInt yields 0 for a missing or non-numeric key.
					if(paginatorObj != null){
						paginator.pageLimit = paginatorObj.optInt("pageLimit");
						paginator.pageNo = paginatorObj.optInt("pageNo");
						paginator.totalCount = paginatorObj.optInt("totalCount");
						paginator.totalPages = paginatorObj.optInt("totalPages");
					}
					
					data.paginator = paginator;
				}
				
				if(dataObj.has("activityList")){//活动列表
					
					ArrayList<AppraisingActivityInfo> activityList = new ArrayList<AppraisingActivityInfo>();
					JSONArray activityArray = dataObj.optJSONArray("activityList");
					
					// A present but empty or non-array activityList still yields an empty list,
					// while an absent key leaves activityList null.
					if(activityArray != null && activityArray.length() > 0){
						
						for(int i=0;i<activityArray.length();i++){
							AppraisingActivityInfo activity = new AppraisingActivityInfo();
							JSONObject activityObj = activityArray.optJSONObject(i);
							
							// Non-object entries are skipped, so the list can be shorter than the
							// array: three entries, one of them a string, give two activities.
							if(activityObj != null){
								activity = parseEmployeeList(activity,activityObj);
								activityList.add(activity);
							}
						}
					}
					
					data.activityList = activityList;
					
				}
			}
			
			response.setResultData(data);
		}
	}
	
	/**
	 * Fills the passed activity in place and returns that same object; empeeList is assigned only
	 * when the array has entries, so it stays null otherwise.
	 */
	private AppraisingActivityInfo parseEmployeeList(AppraisingActivityInfo activity,JSONObject obj){
		activity.activityId = obj.optInt("activityId");
		activity.activityName = obj.optString("activityName");
		ArrayList<EmployeeDetailInfo> employeeList = new ArrayList<EmployeeDetailInfo>();
		JSONArray employeeArray = obj.optJSONArray("empeeList");
		
		if(employeeArray != null && employeeArray.length() > 0){
			
			for(int ii=0;ii<employeeArray.length();ii++){
				EmployeeDetailInfo employee = new EmployeeDetailInfo();
				JSONObject employeeObj = employeeArray.optJSONObject(ii);
				employee.empeePhoto = employeeObj.optString("empeePhoto");
				employee.empeeName = employeeObj.optString("empeeName");
				employee.empeeJob = employeeObj.optString("empeeJob");
				employee.likeNum = employeeObj.optInt("likeNum");
				employee.excellentEmpeeId = employeeObj.optInt("excellentEmpeeId");
				employee.prizeName = employeeObj.optString("prizeName");
				employee.prizeDesc = employeeObj.optString("prizeDesc");
				employee.ext1 = employeeObj.optString("ext1");
				employee.likeStatus = employeeObj.optInt("likeStatus");
				employee.excellentEmpeeId = employeeObj.optInt("excellentEmpeeId");
				
				// optString returns an empty string for a missing ext1, so in that case the
				// default empty appraisingStatus map is kept.
				if(!TextUtils.isEmpty(employee.ext1)){//评分表
					employee.appraisingStatus = parseExt1(employee.ext1);
				}
				
				employeeList.add(employee);
			}
			
			activity.empeeList = employeeList;
		}
		
		return activity;
	}
	
	
	/**
	 * 解析员工详情
	 */
	private void parseEmployeeDetail(IResponse response){
		JSONObject jsonObject = (JSONObject)response.getNetOriginalData();
		int resultCode = response.getResultCode();
		
		// Same guard as the list parser; if data is not an object, an EmployeeDetailInfo with
		// default fields is stored.
		if(resultCode == 0 && jsonObject.has("data")){
			EmployeeDetailInfo employee = new EmployeeDetailInfo();
			JSONObject employeeObj = jsonObject.optJSONObject("data");
			
			if(employeeObj != null){
				employee.empeePhoto = employeeObj.optString("empeePhoto");
				employee.empeeName = employeeObj.optString("empeeName");
				employee.empeeJob = employeeObj.optString("empeeJob");
				employee.prizeName = employeeObj.optString("prizeName");
				employee.prizeDesc = employeeObj.optString("prizeDesc");
				employee.ext1 = employeeObj.optString("ext1");
				employee.likeNum = employeeObj.optInt("likeNum");
				employee.likeStatus = employeeObj.optInt("likeStatus");
				employee.excellentEmpeeId = employeeObj.optInt("excellentEmpeeId");
				
				if(!TextUtils.isEmpty(employee.ext1)){//解析评分
					employee.appraisingStatus = parseExt1(employee.ext1);
				}
			}
			
			response.setResultData(employee);
		}
	}
	
	
	/**
	 * 解析评分
	 */
	private LinkedHashMap<String,String> parseExt1(String ext1){
		LinkedHashMap<String,String> appraisingStatus = new LinkedHashMap<String, String>();
		
		try {
			JSONArray array = new JSONArray(ext1);
			
			if(array.length() > 0){
				
				for(int i=0;i<array.length();i++){
					
					JSONObject obj = array.getJSONObject(i);
					String name = obj.optString("name");
					String val = obj.optString("val");
					
					appraisingStatus.put("name"+i, name);
					appraisingStatus.put("val"+i, val);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return appraisingStatus;
	}
	
	
	/**
	 * 解析点赞
	 */
	private void parsePraise(IResponse response){
		// Only reads the result code; a praise response gets no result data from this processor.
		response.getResultCode();
	}
}
