/*
 * Adds no fields; subscribers read the result code back through getData().
 */
package com.bralevan.base.event;

/**
 * WeChat pay result; the data is the SDK's errCode (0 = paid).
 */
public class WxPayResultEvent extends EventBase {

    public WxPayResultEvent(Object data) {
        super(data);
    }
}
