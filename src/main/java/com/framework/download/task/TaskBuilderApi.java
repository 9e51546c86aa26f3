package com.framework.download.task;

import com.framework.download.Priority;

/**
 * Every method returns this interface, which has no build(). Chains that need build() use
 * TaskBuilder's *2 methods. A timeout of 0 keeps the global value.
 */
public interface TaskBuilderApi {
    /**
     * 设置本次的下载优先级
     *
     * @param priority 下载的优先级
     * @return builder
     */
    TaskBuilderApi priority(Priority priority);

    /**
     * 设置下载的TAG
     *
     * @return builder
     */
    TaskBuilderApi tag(Object tag);

    /**
     * 设置请求头中的 'User-Agent'
     *
     * @param userAgent User-Agent
     * @return builder
     */
    TaskBuilderApi userAgent(String userAgent);

    /**
     * 设置请求头的请求参数
     *
     * @param key   请求参数的key
     * @param value 请求参数的value
     * @return builder
     */
    TaskBuilderApi header(String key, String value);

    /**
     * 设置读取超时时间
     *
     * @param millis 超时时间
     * @return builder
     */
    TaskBuilderApi readTimeout(int millis);

    /**
     * 设置连接超时时间
     *
     * @param millis 超时时间
     * @return builder
     */
    TaskBuilderApi connectTimeout(int millis);

}
