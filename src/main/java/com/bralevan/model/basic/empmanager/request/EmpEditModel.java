/*
 * Sends the employee edit requests through EmpManagerProcessor. The role lookup passes its
 * parameter map as is. Add, delete and update serialize their JSONObject to a string, which
 * EmpManagerRequestSetting sends as a JSON post.
 */
package com.bralevan.model.basic.empmanager.request;

import com.bralevan.base.mvp.BaseModel;
import com.bralevan.model.basic.empmanager.logic.EmpManagerProcessor;
import com.bralevan.model.basic.empmanager.logic.EmpManagerRequestSetting;
import com.framework.lib.net.ResultListener;

import java.util.HashMap;

import org.json.JSONObject;

public class EmpEditModel extends BaseModel {

    /**
     * 可选的员工角色列表
     */
    public void getSelectEmpRoleList(HashMap<String, String> param, ResultListener listener) {
        // On result code 0 the processor sets an ArrayList of ApproveEmpRoleInfo as result data.
        processNetAction(EmpManagerProcessor.getInstance(), EmpManagerRequestSetting.GET_SELECT_EMP_ROLE_LIST, param, listener);
    }

    /**
     * 新增机构人员
     */
    public void addEmp(JSONObject param, ResultListener listener) {
        // The processor has no parser for ADD_EMP, DELETE_EMP or UPDATE_EMP, so it sets no parsed
        // result data for these three calls.
        processNetAction(EmpManagerProcessor.getInstance(),
                EmpManagerRequestSetting.ADD_EMP, param.toString(), listener);
    }

    /**
     * 删除机构人员
     */
    public void deleteEmp(JSONObject param, ResultListener listener) {
        processNetAction(EmpManagerProcessor.getInstance(),
                EmpManagerRequestSetting.DELETE_EMP, param.toString(), listener);
    }

    /**
     * 编辑机构人员资料
     */
    public void updateEmp(JSONObject param, ResultListener listener) {
        processNetAction(EmpManagerProcessor.getInstance(),
                EmpManagerRequestSetting.UPDATE_EMP, param.toString(), listener);
    }

}
