/*
 * Pairs a random token with an image code string as public fields.
 */
package com.bralevan.model.basic.owner.model;

/**
 * “需要图形验证码” -> 获取图形验证码链接 的返回信息
 */
public class VerifyCodeInfo {
    public String randomToken;
    public String imgCode;
}
