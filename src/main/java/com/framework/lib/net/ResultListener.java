package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 请求回调监听.
 *
 */
public interface ResultListener {
    /**
     * 请求成功
     *
     * @param request  请求的对象
     * @param response 返回的结果
     */
    void onProcessSuccessResult(IRequest request, IResponse response);

    /**
     * 当请求异常时进行处理
     *
     * @param request   请求的对象
     * @param response  最初的结果结果
     */
    void onProcessFailResult(IRequest request, IResponse response);

}
