/*
 * Issues the employee list, role list and audit requests through EmpManagerProcessor. List queries
 * pass a parameter map, and the audit passes its JSONObject as a JSON string for a post.
 */
package com.bralevan.model.basic.empmanager.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.empmanager.logic.EmpManagerProcessor;
import com.bralevan.model.basic.empmanager.logic.EmpManagerRequestSetting;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;

import org.json.JSONObject;

public class EmpManagerModel extends BaseModel {

    public void getAuthedList(HashMap<String, String> param, ResultListener listener) {
        // Result data is an EmpListResult when the result code is 0.
        processNetAction(EmpManagerProcessor.getInstance(),
                EmpManagerRequestSetting.GET_AUTHED_LIST, param, listener);
    }

    /**
     * 可选的员工角色列表
     */
    public void getSelectEmpRoleList(HashMap<String, String> param, ResultListener listener) {
        processNetAction(EmpManagerProcessor.getInstance(), EmpManagerRequestSetting.GET_SELECT_EMP_ROLE_LIST, param, listener);
    }

    public void submitEmpAuth(JSONObject param, ResultListener listener) {
        // SUBMIT_EMP_AUTH has no parser branch, so the processor sets no result data.
        processNetAction(EmpManagerProcessor.getInstance(), EmpManagerRequestSetting.SUBMIT_EMP_AUTH, param.toString(), listener);
    }
}
