package com.dranoto.smartlife.sdk;

/** 与帐号相关 */
public interface BindListener {
    /** 成功绑定帐号 */
    void onBind();

    /** 成功解除绑定帐号 */
    void onUnbind();
}
