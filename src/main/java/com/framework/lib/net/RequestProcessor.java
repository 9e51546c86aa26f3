package com.framework.lib.net;

import com.framework.lib.net.model.IRequest;

import java.util.Map;

/**
 * Http请求处理器.
 */
public interface RequestProcessor {
    /**
     * @param httpRequestId 请求接口id
     * @param data          请求数据
     * @return <p>Map(headers)</p>
     */
    public Map<String, String> getGlobalHeaders(int httpRequestId, Object data);

    /**
     * 本地请求处理
     */
    public void processLocal(IRequest request);

    /**
     * 网络请求处理
     */
    public void processNet(IRequest request);


}
