package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * 自定义的请求错误码检测器
 * 定义开发者可以定制的返回码报错进行的操作方式
 *
 *
 */

public interface ResultChecker {
    /**
     * @param iRequest 请求对象
     * @param response 相应结果
     * @return 返回真,后续代码不再校验,交给使用者自行处理异常信息
     */
    boolean accept(IRequest iRequest, IResponse response);
}
