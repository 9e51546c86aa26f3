/*
 * Holds what a payment request returns: a QR code string and a UnionPay voucher number.
 */
package com.bralevan.model.common.model;

public class PayModel {
    public String qrCode;
    public String tn;  //银联支付凭证
}
