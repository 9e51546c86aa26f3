package com.ct.auth.util;

/**
 * Stand-in for the server addresses of the China Telecom auth SDK (not served). The operator's
 * servers are not available, so no address is set: HttpSender fails each call and one-tap login
 * is refused through AccessCodeManager's own failure path.
 */
public final class ServerUrls {

    public static final String AUTH_LOGIN_URL = "";
    public static final String REPORT_URL = "";

    private ServerUrls() {
    }
}
