/*
 * Turns the raw JSON replies of employee management requests into model objects. processBusiness
 * runs once a response is in and compares the request's action id with the constants of
 * EmpManagerRequestSetting. It hands three actions to a parser, and every other action leaves the
 * response's result data untouched. Each parser reads only when the result code is 0, walks the
 * "data" object and its "list" array, and stores what it built with setResultData.
 */
package com.bralevan.model.basic.empmanager.logic;

import com.bralevan.model.basic.empmanager.model.ApproveEmpRoleInfo;
import com.bralevan.model.basic.empmanager.model.EmpInfo;
import com.bralevan.model.basic.empmanager.model.EmpListResult;
import com.bralevan.model.common.BaseHttpProcessor;
import com.bralevan.model.services.propertystar.model.Paginator;
import com.framework.lib.net.BaseRequestBuilder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmpManagerProcessor extends BaseHttpProcessor {

    /**
     * Asks the base class's getInstance for this class and casts the returned object back to
     * EmpManagerProcessor.
     */
    public static EmpManagerProcessor getInstance() {
        return (EmpManagerProcessor) getInstance(EmpManagerProcessor.class);
    }

    @Override
    protected Class<? extends BaseRequestBuilder> bindRequestSetting() {
        // Links this processor to EmpManagerRequestSetting, whose action ids processBusiness
        // compares against.
        return EmpManagerRequestSetting.class;
    }

    /**
     * GET_AUTHED_LIST yields an EmpListResult and the two role actions yield an ArrayList of
     * ApproveEmpRoleInfo; the write actions and GET_WAITING_AUTHED_LIST fall through unparsed.
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if (request.getActionId() == EmpManagerRequestSetting.GET_AUTHED_LIST) {
            parseAuthedEmpList(request, response);
        } else if (request.getActionId() == EmpManagerRequestSetting.GET_SELECT_EMP_ROLE_LIST) {
            parseApproveEmpRole(request, response);
        }else if (request.getActionId() == EmpManagerRequestSetting.GET_SELECT_EMP_ROLE_LIST_SANY) {
            parseApproveEmpRoleSany(request, response);
        }
    }

    /**
     * Reads the audience-based role list into the same ApproveEmpRoleInfo type that
     * parseApproveEmpRole uses.
     */
    private void parseApproveEmpRoleSany(IRequest request, IResponse response) {
        JSONObject obj = (JSONObject) response.getNetOriginalData();
        // With a nonzero code or no "data" key nothing is set; otherwise a list is always set,
        // empty when "data" is not an object or has no non-empty "list".
        if (response.getResultCode() == 0 && obj.has("data")) {
            ArrayList<ApproveEmpRoleInfo> empRoleList = new ArrayList<>();
            JSONObject empRoleListObj = obj.optJSONObject("data");
            if (empRoleListObj != null && empRoleListObj.has("list")) {
                JSONArray empRoleArr = empRoleListObj.optJSONArray("list");
                if (empRoleArr != null && empRoleArr.length() > 0) {
                    for (int i = 0; i < empRoleArr.length(); i++) {
                        ApproveEmpRoleInfo empRoleInfo = new ApproveEmpRoleInfo();
                        JSONObject roleObj = empRoleArr.optJSONObject(i);
                        // audiencesId goes to roleId, audiencesName to roleName and audiencesCode
                        // to isAdmin; the remaining fields stay null or 0, and optString gives an
                        // empty string for a missing key.
                        empRoleInfo.roleId = roleObj.optString("audiencesId");
                        empRoleInfo.roleName = roleObj.optString("audiencesName");
                        empRoleInfo.roleDesc = roleObj.optString("roleDesc");
                        empRoleInfo.isAdmin = roleObj.optString("audiencesCode");
                        empRoleList.add(empRoleInfo);
                    }
                }
            }
            response.setResultData(empRoleList);
        }
    }

    /**
     * Unlike the role parsers, checks the result code first and that the body is not null before
     * reading "data".
     */
    private void parseAuthedEmpList(IRequest request, IResponse response) {
        if (response.getResultCode() == 0) {
            JSONObject obj = (JSONObject) response.getNetOriginalData();
            if (obj != null && obj.has("data")) {
                EmpListResult result = new EmpListResult();
                JSONObject dataObj = obj.optJSONObject("data");
                // Only totalPages is copied; without a "paginator" key, result.paginator stays
                // null.
                if (dataObj != null && dataObj.has("paginator")) {
                    Paginator paginator = new Paginator();
                    paginator.totalPages = dataObj.optJSONObject("paginator").optInt("totalPages");
                    result.paginator = paginator;
                }
                // The list is always assigned, so a missing or empty "list" gives an empty list,
                // not null.
                ArrayList<EmpInfo> empList = new ArrayList<>();
                if (dataObj != null && dataObj.has("list")) {
                    JSONArray empArr = dataObj.optJSONArray("list");
                    if (empArr != null && empArr.length() > 0) {
                        for (int i = 0; i < empArr.length(); i++) {
                            EmpInfo emp = new EmpInfo();
                            JSONObject empObj = empArr.optJSONObject(i);
                            // Entries that are not JSON objects are skipped, so [emp, null, emp]
                            // yields two EmpInfo items.
                            if (empObj != null) {
                                emp.enterpriseUserId = empObj.optString("enterpriseUserId");
                                // userId and roleId use optInt (0 when missing); the other fields
                                // are strings.
                                emp.userId = empObj.optInt("userId");
                                emp.propId = empObj.optString("propId");
                                emp.organId = empObj.optString("organId");
                                emp.communityId = empObj.optString("communityId");
                                emp.communityName = empObj.optString("communityName");
                                emp.userType = empObj.optString("userType");
                                emp.status = empObj.optString("status");
                                emp.custId = empObj.optString("custId");
                                emp.enterpriseId = empObj.optString("enterpriseId");
                                emp.createTime = empObj.optString("createTime");
                                emp.enterpriseName = empObj.optString("enterpriseName");
                                emp.imagePath = empObj.optString("imagePath");
                                emp.userTel = empObj.optString("userTel");
                                emp.roleId = empObj.optInt("roleId");
                                emp.roleName = empObj.optString("roleName");
                                emp.custName = empObj.optString("custName");
                                emp.headPortraitPath = empObj.optString("headPortraitPath");
                                empList.add(emp);
                            }
                        }
                    }
                }
                result.empList = empList;
                response.setResultData(result);
            }
        }
    }

    /**
     * Same guards as the audience variant: only code 0 with a "data" key sets a result, possibly
     * an empty list.
     */
    private void parseApproveEmpRole(IRequest request, IResponse response) {
        JSONObject obj = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && obj.has("data")) {
            ArrayList<ApproveEmpRoleInfo> empRoleList = new ArrayList<>();
            JSONObject empRoleListObj = obj.optJSONObject("data");
            if (empRoleListObj != null && empRoleListObj.has("list")) {
                JSONArray empRoleArr = empRoleListObj.optJSONArray("list");
                if (empRoleArr != null && empRoleArr.length() > 0) {
                    for (int i = 0; i < empRoleArr.length(); i++) {
                        ApproveEmpRoleInfo empRoleInfo = new ApproveEmpRoleInfo();
                        JSONObject roleObj = empRoleArr.optJSONObject(i);
                        empRoleInfo.roleId = roleObj.optString("roleId");
                        empRoleInfo.propId = roleObj.optString("propId");
                        empRoleInfo.organId = roleObj.optString("organId");
                        empRoleInfo.enterpriseId = roleObj.optString("enterpriseId");
                        empRoleInfo.roleName = roleObj.optString("roleName");
                        empRoleInfo.roleLimit = roleObj.optString("roleLimit");
                        empRoleInfo.roleDesc = roleObj.optString("roleDesc");
                        empRoleInfo.isAdmin = roleObj.optString("isAdmin");
                        // optInt makes each of these 0 when its key is absent or not numeric.
                        empRoleInfo.authScope = roleObj.optInt("authScope");
                        empRoleInfo.createTime = roleObj.optInt("createTime");
                        empRoleInfo.userCount = roleObj.optInt("userCount");
                        empRoleList.add(empRoleInfo);
                    }
                }
            }
            response.setResultData(empRoleList);
        }
    }

}
