package com.hikvision.cloud.sdk.core;

/**
 * 通用回调
 * <p>
 * 相比 OnCommonCallBack 增加了泛型参数用于回调时传递一些相关数据
 * </p>
 */
public interface OnCommonCallBackV2<T> {
    /**
     * 成功回调
     *
     * @param data 回调时返回的数据
     */
    void onSuccess(T data);

    /**
     * 失败回调
     *
     * @param e 错误信息
     */
    void onFailed(Exception e);


}
