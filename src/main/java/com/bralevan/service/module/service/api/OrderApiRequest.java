/*
 * Maps each order request id to its endpoint. `build` receives an id, and the if-chain picks one
 * URL and, for most ids, marks the body as JSON. A second check then adds a JSON Content-Type
 * header for a subset of ids. Most paths are appended to `AppConfig.API_BASE_URL` and passed to
 * `urlWithoutBaseDomain`; the quiz request alone goes through `url` with a relative path. A caller
 * builds an instance with one of the constants below, and `build` decides what that id means.
 */
package com.bralevan.service.module.service.api;

import com.bralevan.base.config.AppConfig;
import com.framework.lib.net.BaseRequestBuilder;
import okhttp3.Headers;

public class OrderApiRequest extends BaseRequestBuilder {
    /**
     * Each id takes its value from the inherited `id()` call, and `build` tells requests apart
     * only by comparing against these values with `==`.
     */
    public static final int SERVICE_LIST = id();
    public static final int SERVICE_FORM_LIST = id();

    public static final int SUBMIT_ORDER = id();

    public static final int CUST_HISTORY_ORDERS = id();

    public static final int ORDER_DETAIL = id();

    public static final int HANDLE_ORDER = id();

    public static final int ACTION_FORMS = id();

    public static final int BESPEAK_OPTION = id();

    public static final int SAVE_QUIZ = id();

    public static final int PAY_DETAIL = id();

    public static final int BUS_ORDER_LIST = id();


    public static final int ORDER_BASE_INFO = id();

    public static final int TRACK_LIST = id();

    public static final int CANCEL_ORDER = id();


    public OrderApiRequest(int requestId, Object tag) {
        super(requestId, tag);
    }

    @Override
    public void build(int id, Object tag) {
        // The branches are exclusive, so at most one URL is set per call; an id not listed here
        // gets no URL and no header from this method.
        if (id == SERVICE_LIST) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/template/queryServiceList.json")
                    .postJson();
        } else if (id == SERVICE_FORM_LIST) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/template/queryServFormList.json")
                    .postJson();
        } else if (id == SUBMIT_ORDER) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/handle/submitOrder.json")
                    .postJson();
        } else if (id == CUST_HISTORY_ORDERS) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/query/queryCustHisSubmitOrder.json")
                    .postJson();
        } else if (id == ORDER_DETAIL) {
            // Unlike the POST branches, this query endpoint has no `postJson` call and its path
            // ends in '?'. The bespoke-option, pay-detail, track-list and base-info branches
            // follow the same pattern.
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/query/queryOrderDetail.json?");
        } else if (id == HANDLE_ORDER) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/handle/handleOrder.json")
                    .postJson();
        } else if (id == ACTION_FORMS) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/query/queryActionForms.json")
                    .postJson();
        } else if (id == BESPEAK_OPTION) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/common/getBespeakOption.json?");
        } else if (id == PAY_DETAIL) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/paid/queryPayDetail.json?");
        } else if (id == SAVE_QUIZ) {
            // Only this request uses `url` with a relative path instead of a full address built
            // from `API_BASE_URL`.
            url("cms-api/quiz/saveQuiz")
                    .postJson();
        } else if (id == BUS_ORDER_LIST) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "business-accept-web/rest-api/v1/service/busOrderCommon/queryBusOrderListByConditionAPP")
                    .postJson();
        } else if (id == TRACK_LIST) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/query/queryTrackList.json?");
        } else if (id == ORDER_BASE_INFO) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/query/queryOrderBaseInfo.json?");
        } else if (id == CANCEL_ORDER) {
            urlWithoutBaseDomain(AppConfig.API_BASE_URL + "order-user-api/rest-api/v5/order/handle/cancelOrder.json")
                    .postJson();
        }
        // The JSON Content-Type header is added only for these eight ids; the query branches above
        // and `SAVE_QUIZ` are not in this list, so they get no header from here.
        if (id == SERVICE_LIST
                || id == CUST_HISTORY_ORDERS
                || id == SERVICE_FORM_LIST
                || id == SUBMIT_ORDER
                || id == ACTION_FORMS
                || id == HANDLE_ORDER
                || id == BUS_ORDER_LIST
                || id == CANCEL_ORDER
                ) {
            headers(new Headers.Builder()
                    .add("Content-Type", "application/json"));

        }
    }

}
