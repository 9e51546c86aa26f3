package com.ct.auth.net;

/**
 * Stand-in for the certificate setting of the China Telecom auth SDK (not served): the operator's
 * certificate is not available, so none is pinned (null).
 */
public final class SslConfig {

    private SslConfig() {
    }

    public static String getCertificate() {
        return null;
    }
}
