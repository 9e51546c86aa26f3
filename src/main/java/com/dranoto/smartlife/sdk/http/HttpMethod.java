/*
 * Lists the four HTTP verbs a request can use.
 */
package com.dranoto.smartlife.sdk.http;

/**
 * HTTP request methods.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE
}
