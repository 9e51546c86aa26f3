package com.bralevan.common.event;

/**
 * 隐私政策弹窗里点了同意；作为 PrivacyAgreeEvent 也送到登录页，注册页按本类型接收
 */
public class PrivacyAgreedEvent extends PrivacyAgreeEvent {
}
