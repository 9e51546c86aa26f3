package com.ct.auth;

/**
 * Stand-in for the one-tap login listener of the China Telecom auth SDK (not served): the result
 * of AccessCodeManager.startLogin.
 */
public interface GetAccessCodeListener {

    void onGetAccessCodeSucc(String accessCode, String number);

    void onGetAccessCodeFail();
}
