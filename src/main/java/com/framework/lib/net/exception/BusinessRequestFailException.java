package com.framework.lib.net.exception;

/**
 * 接口请求成功，code为SUCCESS标准，但是返回数据内容失败。
 *
 */
public class BusinessRequestFailException extends Exception {
}
