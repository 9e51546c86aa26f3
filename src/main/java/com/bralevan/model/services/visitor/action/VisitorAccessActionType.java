/*
 * Maps each visitor action id to its endpoint when a request is built. The first three endpoints
 * are full addresses that already start with AppConfig.API_BASE_URL and go to
 * urlWithoutBaseDomain. The last three are relative paths that go to url. The share-URL and
 * share-submit requests are also switched to JSON POST.
 */
package com.bralevan.model.services.visitor.action;

import com.bralevan.base.config.AppConfig;
import com.framework.lib.net.BaseRequestBuilder;

/**
 * 访客通道的相关网络请求type
 */
public class VisitorAccessActionType extends BaseRequestBuilder {

    public VisitorAccessActionType(int action, Object param) {
        super(action, param);
    }

    @Override
    public void build(int action, Object param) {
        // An action id that matches none of these branches leaves the builder without a URL.
        if (action == CREATE) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "uhomecp-visitor/rest-api/v4/adminuser/saveVistCustList?vistCustsInfo=");
        } else if (action == VISITOR_LIST) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "uhomecp-visitor/rest-api/v4/adminuser/getVistCustLogByXCSH?");
        } else if (action == VISITOR_GET_SHARE_URL) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "uhomecp-visitor/rest-api/v4/adminuser/shareVistCustPassPort?").postJson();
        } else if (action == SUBMIT_SHARE) {
            url("uhomecp-app/visitor/sumitShare.json").postJson();
        } else if (action == NUM_LIST) {
            url("uhomecp-app/common/findDictionaryInfo.json?code=TEMPORARY_PASS");
        } else if (action == DOOR_LIST) {
            url("door-restapi/v1/userapp/doorList?");
        }
    }

    /**
     * Each id is drawn from the inherited id() when the class is initialised, and
     * VisitorAccessProcessor dispatches on these same constants.
     */
    public static final int CREATE = id();
    public static final int SUBMIT_SHARE = id();
    public static final int NUM_LIST = id();
    public static final int DOOR_LIST = id();
    public static final int VISITOR_LIST = id();
    public static final int VISITOR_GET_SHARE_URL = id();
}
