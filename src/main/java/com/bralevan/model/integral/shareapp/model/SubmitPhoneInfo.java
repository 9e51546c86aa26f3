/*
 * Reply to the phone submission, which carries only the applyTime string.
 */
package com.bralevan.model.integral.shareapp.model;

/**
 * 领取话费返回的信息
 */
public class SubmitPhoneInfo {
    public String applyTime;
}
