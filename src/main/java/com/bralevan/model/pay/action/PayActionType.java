/*
 * Maps each pay request id to an endpoint and, where one is needed, a request body style. Each
 * constant takes a distinct value from the inherited id() when the class loads, and PayProcessor
 * picks its parsers by the same ids. build() walks an if-else chain on the id. It calls url() with
 * a path relative to the framework's base domain, or urlWithoutBaseDomain() with a full address
 * that starts with PAY_URL. It chains postJson() or postForm() where the endpoint takes a body,
 * and branches with neither call only set the address.
 */
package com.bralevan.model.pay.action;

import com.framework.lib.net.BaseRequestBuilder;

public class PayActionType extends BaseRequestBuilder {

    /**
     * Each value comes from the inherited id(), and both build() and PayProcessor compare against
     * these constants, so callers should pass the named constants rather than literal numbers.
     */
    public static final int SUBMIT_PAY_REQUESTID = id(); // 账单支付
    public static final int SUBMIT_ORDER_PAY_REQUESTID = id(); //订单支付
    public static final int POLL_SUBMIT_PAY = id(); // 支付流水查询
    public static final int PAY_MODE_REQUESTID = id(); // 获取账单支付信息
    public static final int PAY_MODE_REQUESTID_FOR_MOONCARD = id(); // 获取月卡支付信息
    public static final int PAY_MODE_REQUESTID_FOR_SERVICEORDER = id(); // 获取服务订单支付信息
    public static final int POLL_PAY_MODE_LIST = id(); // 支付方式结果查询
    public static final int ALIPAY_CALLBACK = id(); // 支付宝支付回调地址
    public static final int CHECK_PAY_STATUS = id();//检测该次账单是否支付
    public static final int CHECK_ORDER_PAY_STATUS = id();//检测该次订单是否支付

    public static final int NEW_MOONCARD_PAY_FEE = id();
    public static final int NEW_BILL_PAY_MODEL = id();

    public static final int NEW_BILL_PAY_FEE = id();
    public static final int SERVICE_ORDER_MODEL = id(); // 服务订单支付

    public static final int PAY_MODE_REQUESTID_FOR_FLASHBOX = id(); // 获取快递柜支付信息
    public static final int FLASHBOX_ORDER_MODEL = id(); // 快递柜支付统一下单
    public static final int CONFIRM_BILL_LIST_V2 = id();
    public static final int PAY_MODE_FOR_QCH = id(); // 获取 QCH 支付信息
    public static final int PAY_FOR_QCH = id(); // QCH 支付

    public static final int SERVICE_PAY_METHOD_LIST = id(); // 获取服务订单支付方式列表
    public static final int SERVICE_ORDER_PAY = id(); // 服务订单支付

    public static final int SERVICE_MERGE_PAY = id(); // 服务多订单合并下单

    public static final int POLL_PAY_MODE_LIST_V2 = id(); // 支付方式结果轮询

    /** The pay server; the system property "uhome.pay.url" points it elsewhere (e.g. at a test server). */
    static final String PAY_URL = System.getProperty("uhome.pay.url", "https://api.pay.example/");

    /**
     * Only forwards the request id and payload to the base builder.
     */
    public PayActionType(int requestId, Object data) {
        super(requestId, data);
    }

    /**
     * Chooses the endpoint for requestId alone; data is never read here, and an id that matches no
     * branch sets no address at all.
     */
    @Override
    public void build(int requestId, Object data) {
        if (SUBMIT_PAY_REQUESTID == requestId) {// 账单支付
            url("uhomecp-app/rest-api/v1/acct-item/submit-payment-list.json")
                    .postJson();
        } else if (SUBMIT_ORDER_PAY_REQUESTID == requestId) {// 订单支付
            url("uhomecp-app/rest-api/v1/payment/submitOrderPay.json").postForm();
        } else if (POLL_SUBMIT_PAY == requestId) {// 支付流水查询
            // The path ends in "?requestId=" with no value, so the value is not set by this
            // builder; the same holds for the other paths that end in "=".
            url("uhomecp-app/rest-api/v1/payment/pollByPaymenetResult.json?requestId=");
        } else if (PAY_MODE_REQUESTID == requestId) {// 账单支付方式
            url("uhomecp-app/rest-api/v1/payment/payMethodList.json?site=");
        } else if (PAY_MODE_REQUESTID_FOR_MOONCARD == requestId) {// 月卡支付信息
            url("car-payment-api/rest-api/v1/parkingPayRestApiController/getPayMethodList.json?communityId=");
        } else if (PAY_MODE_REQUESTID_FOR_SERVICEORDER == requestId) { //服务订单支付信息
            urlWithoutBaseDomain(PAY_URL + "order-user-api/rest-api/v5/order/paid/getPayMethodList.json?communityId=");
        } else if (POLL_PAY_MODE_LIST == requestId) {// 支付方式结果查询
            url("uhomecp-app/rest-api/v1/payment/pollByPayMethodResult.json?requestId=");
        } else if (ALIPAY_CALLBACK == requestId) {// 支付宝支付回调
            url("uhomecp-app/rest-api/v1/payment/alipayCallback.json").postForm();
        } else if (CHECK_PAY_STATUS == requestId) {
            url("uhomecp-app/rest-api/v1/acct-item/checkAcctItemPaymentStatus.json").postJson();
        } else if (CHECK_ORDER_PAY_STATUS == requestId) {
            url("uhomecp-app/rest-api/v1/payment/checkOrderPaymentStatus.json?orderId=");
        } else if (NEW_MOONCARD_PAY_FEE == requestId) {//月卡费用支付
            url("car-payment-api/rest-api/v1/parkingPayRestApiController/confirmPaymentCharge.json").postForm();
        } else if (NEW_BILL_PAY_MODEL == requestId) {
            // The host comes from PAY_URL, so setting the system property redirects this and every
            // other urlWithoutBaseDomain branch together, while url() branches keep the base
            // domain.
            urlWithoutBaseDomain(PAY_URL + "charging-api/rest-api/v3/ysPaymentApiController/payMethodList").postJson();
        } else if (SERVICE_ORDER_MODEL == requestId) { // 服务订单的确认支付
            urlWithoutBaseDomain(PAY_URL + "order-user-api/rest-api/v5/order/paid/servicePay.json").postForm();
        } else if (PAY_MODE_REQUESTID_FOR_FLASHBOX == requestId) { // 快递柜支付方式信息
            // Sets only the address, with no post call, unlike the flashbox order branch below.
            url("uhomecp-app/flashbox-api/v1/payMethodList.json");
        } else if (FLASHBOX_ORDER_MODEL == requestId) { // 快递柜支付统一下单
            url("uhomecp-app/flashbox-api/v1/orderPay.json").postJson();
        } else if (CONFIRM_BILL_LIST_V2 == requestId) {
            urlWithoutBaseDomain(PAY_URL + "charging-api/rest-api/v3/ysPaymentApiController/getPayConfirmByApp").postForm();
        } else if (PAY_MODE_FOR_QCH == requestId) { // 获取 QCH 支付方式
            url("uhomecp-app/v1/thirdOrder/payMethodList.json");
        } else if (PAY_FOR_QCH == requestId) { // QCH 下单支付
            url("uhomecp-app/v1/thirdOrder/orderPay.json").postForm();
        } else if (SERVICE_PAY_METHOD_LIST == requestId) { // 获取服务订单支付方式列表
            // Ends in a bare "?", so any query parameters are expected to follow it directly.
            urlWithoutBaseDomain(PAY_URL + "order-user-api/rest-api/v5/order/paid/getPayMethod.json?");
        } else if (SERVICE_ORDER_PAY == requestId) { //服务订单支付
            urlWithoutBaseDomain(PAY_URL + "order-user-api/rest-api/v5/order/paid/servicePayV3.json").postJson();
        } else if (SERVICE_MERGE_PAY == requestId) { //服务订单多订单合并下单
            urlWithoutBaseDomain(PAY_URL + "order-user-api/rest-api/v5/order/paid/underLinePay.json").postJson();
        } else if (POLL_PAY_MODE_LIST_V2 == requestId) { // 支付方式结果轮询
            urlWithoutBaseDomain(PAY_URL + "charging-api/rest-api/v3/ysPaymentApiController/pollByPayMethodResult?requestId=");
        }
    }
}
