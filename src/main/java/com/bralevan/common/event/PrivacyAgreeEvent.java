package com.bralevan.common.event;

/**
 * 用户同意了隐私政策（登录页勾选同意）
 */
public class PrivacyAgreeEvent {
}
