package com.hikvision.cloud.sdk.core;

/**
 * <p>
 * 通用回调
 * 用于设置 ,添加 ,修改等无需数据返回的callback
 * </p>
 */
public interface OnCommonCallBack {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     *
     * @param e 错误信息
     */
    void onFailed(Exception e);
}
