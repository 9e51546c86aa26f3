/*
 * String constants naming the HTTP request methods.
 */
package com.framework.lib.net.model;

/**
 * Http请求方法
 *
 */
public interface Method {
    String GET = "GET";
    String POST = "POST";
    String HEAD = "HEAD";
    String PUT = "PUT";
    String DELETE = "DELETE";
    String PATCH = "PATCH";
}
