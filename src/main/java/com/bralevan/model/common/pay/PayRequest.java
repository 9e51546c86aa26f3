/*
 * Wraps one untyped payload for a pay helper; AliPayUtil acts on it only when it is a String.
 */
package com.bralevan.model.common.pay;

public class PayRequest {
    private Object data;

    public PayRequest(Object data) {
        this.data = data;
    }

    public Object getResultData() {
        return data;
    }
}
