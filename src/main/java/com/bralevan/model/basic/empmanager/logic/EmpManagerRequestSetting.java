/*
 * Maps each employee management action id to its server path. GET_AUTHED_LIST and the two
 * role-list actions only set a path ending in "?". The add, delete, update and audit actions are
 * sent as JSON posts with an explicit Content-Type header.
 */
package com.bralevan.model.basic.empmanager.logic;

import com.framework.lib.net.BaseRequestBuilder;
import okhttp3.Headers;

public class EmpManagerRequestSetting extends BaseRequestBuilder {

    /**
     * Action ids come from the base class's id() at class load; the processor and models refer to
     * them only through these constants.
     */
    public static final int GET_AUTHED_LIST = id();
    public static final int GET_WAITING_AUTHED_LIST = id();
    public static final int GET_SELECT_EMP_ROLE_LIST_SANY = id();
    public static final int GET_SELECT_EMP_ROLE_LIST = id();
    public static final int ADD_EMP = id();
    public static final int DELETE_EMP = id();
    public static final int UPDATE_EMP = id();
    public static final int SUBMIT_EMP_AUTH = id();

    public EmpManagerRequestSetting(int actionId, Object data) {
        super(actionId, data);
    }

    @Override
    public void build(int actionId, Object data) {
        // Built for every action but attached only in the four postJson branches.
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("Content-Type", "application/json");
        if (actionId == GET_AUTHED_LIST) {
            url("enterprise-app/user/selectByCommon?");
        } else if (actionId == GET_SELECT_EMP_ROLE_LIST) {
            url("enterprise-app/role/selectAuthorityRole?");
        }else if (actionId == GET_SELECT_EMP_ROLE_LIST_SANY) {
            url("terrace-service-app/terraceServiceAudiences/selectByAudiencesGroupCode?");
        } else if (actionId == ADD_EMP) {
            url("enterprise-app/user/insertCommonUser").postJson().headers(headerBuilder);
        } else if (actionId == DELETE_EMP) {
            url("enterprise-app/user/deleteUser").postJson().headers(headerBuilder);
        } else if (actionId == UPDATE_EMP) {
            url("enterprise-app/user/updateUserCommon").postJson().headers(headerBuilder);
        } else if (actionId == SUBMIT_EMP_AUTH) {
            url("enterprise-app/user/audit").postJson().headers(headerBuilder);
        }
    }

}
