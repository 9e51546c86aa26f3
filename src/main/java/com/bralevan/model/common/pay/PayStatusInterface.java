/*
 * Callbacks a payment helper uses to report start, completion with a status, a result text and
 * errors, each tagged with a PayMethodIds id.
 */
package com.bralevan.model.common.pay;

public interface PayStatusInterface {
    /**
     * 支付完成
     *
     * @param payMethodId
     * @param result
     */
    void onPayCompleted(String payMethodId, int status, Object result);

    void onPayResult(String payMethodId, String result);

    void onPayStart(String payMethodId);

    void onPayError(String payMethodId, int StatusCode, String message);


}
