/*
 * A success flag plus the server's message; success is false unless set.
 */
package com.bralevan.basic.nativewater;

/**
 * 送水下单返回
 */
public class RespAddWaterResult {
    public boolean success;
    public String message;
}
