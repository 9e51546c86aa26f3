/*
 * String ids for the four payment methods, passed as payMethodId to PayStatusInterface callbacks.
 */
package com.bralevan.model.common.pay;

public interface PayMethodIds {

    String UnionPay = "1";

    String AliPay = "2";

    String WXPay = "3";

    String Cod = "4";
}
