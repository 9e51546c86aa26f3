package com.ct.auth.communication.request;

/**
 * Stand-in for the China Telecom auth SDK's request for the login URL (not served).
 */
public class AuthLoginUrlRequest extends Request {

    public AuthLoginUrlRequest() {
        super("authLoginUrl");
    }

    public void setRandomKey(String randomKey) {
        put("randomKey", randomKey);
    }

    public void setLoginData(String loginData) {
        put("loginData", loginData);
    }
}
