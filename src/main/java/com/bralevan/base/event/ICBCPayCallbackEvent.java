/*
 * Adds nothing to EventBase; subscribers tell it apart by its class.
 */
package com.bralevan.base.event;

/**
 * ICBC pay result; the data is the pay result handed back by the pay page.
 */
public class ICBCPayCallbackEvent extends EventBase {

    public ICBCPayCallbackEvent(Object data) {
        super(data);
    }
}
