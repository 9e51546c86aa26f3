/*
 * Declares the service-related action ids and maps each one to a relative URL path and request
 * shape. build receives one of these ids with its parameter. The list, form-submit and
 * company-entry-submit actions use postForm with a JSON Content-Type header. The detail and
 * report-form actions only set a path, and their paths end in "?". MultiServicesModelImp and
 * MultiServicesProcessor compare against these same ids.
 */
package com.bralevan.model.services.services.action;

import com.framework.lib.net.BaseRequestBuilder;
import okhttp3.Headers;

/**
 * @des 存放所有multi service的action
 */
public class MultiServicesActionType extends BaseRequestBuilder {

    /**
     * Each id is assigned by the inherited id() when the class initializes; code elsewhere must
     * compare against these constants, not literal numbers.
     */
    public final static int GET_SERVICE_LIST = id();

    public final static int GET_SERVICE_DETAIL = id();

    public final static int GET_REPORT_FORM = id();

    public final static int SUBMIT_FORM = id();

    public final static int ENTER_COMPANY_SUBMIT = id();

    private final static String GET_SERVICE_LIST_PATH = "project-operation-app/service/getListByCommunityIdAndType";

    private final static String GET_SERVICE_DETAIL_PATH = "project-operation-app/service/query?";

    private final static String GET_REPORT_FORM_PATH = "project-operation-app/enterpriseApply/queryFormContentByCommunityId?";

    private final static String SUBMIT_FORM_PATH = "project-operation-app/enterpriseApply/add";

    //入驻信息提交
    private final static String ENTER_COMPANY_SUBMIT_PATH = "project-operation-app/companyEnter/add";


    public MultiServicesActionType(int actionId, Object parameter) {
        super(actionId, parameter);
    }

    @Override
    public void build(int actionId, Object parameter) {

        // Built on every call but attached only in the three postForm branches.
        Headers.Builder headers = new Headers.Builder();
        headers.add("Content-Type", "application/json");

        // An id not listed here leaves build without setting any URL.
        if(actionId == GET_SERVICE_LIST) {
            url(GET_SERVICE_LIST_PATH).postForm().headers(headers);
        }else if(actionId == GET_SERVICE_DETAIL) {
            // Unlike the POST branches, no method or header is set here.
            url(GET_SERVICE_DETAIL_PATH);
        }else if(actionId == GET_REPORT_FORM) {
            url(GET_REPORT_FORM_PATH);
        }else if(actionId == SUBMIT_FORM) {
            url(SUBMIT_FORM_PATH).postForm().headers(headers);
        }else if(actionId == ENTER_COMPANY_SUBMIT) {
            url(ENTER_COMPANY_SUBMIT_PATH).postForm().headers(headers);
        }

    }
}
