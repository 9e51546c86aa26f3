/*
 * Shared integer result codes for failure, success and an expired login session.
 */
package com.framework.lib.net.model;

public interface BaseResultCode {

    /**
     * 表示失败
     */
    int ACTION_FAIL = -1;

    /**
     * 表示成功
     */
    int ACTION_SUCESS = 0;

	/**
	 * 登录过期或session无效
	 */
	int ERROR_LOGIN_SEESSION = 600;
}
