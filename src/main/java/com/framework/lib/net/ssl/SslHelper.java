/*
 * createSslConfig builds a trust manager from the given certificates and, optionally, client key
 * managers from a BKS store. It initialises one TLS SSLContext with them and returns that
 * context's socket factory together with the trust manager. Any failure along the way is rethrown
 * as IllegalStateException with the cause kept, so callers get either a complete config or an
 * exception.
 */
package com.framework.lib.net.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the socket factory and trust manager for HTTPS: trusted server certificates (none = the
 * system's trust store) and an optional BKS client key store.
 */
public final class SslHelper {

    /**
     * Keeps the socket factory paired with the trust manager that its context was built from.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    private SslHelper() {
    }

    public static SslConfig createSslConfig(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            X509TrustManager trustManager = trustManager(certificates);
            KeyManager[] keyManagers = keyManagers(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The key managers are null unless both a BKS stream and a password were given.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
            SslConfig config = new SslConfig();
            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManager;
            return config;
        } catch (Exception e) {
            throw new IllegalStateException("ssl config failed", e);
        }
    }

    private static X509TrustManager trustManager(InputStream[] certificates) throws Exception {
        KeyStore keyStore = null;
        if (certificates != null && certificates.length > 0) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // When certificates are given, a new store of the platform's default type starts empty
            // and takes each one under the aliases "0", "1" and so on; each stream is closed once
            // read.
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                closeQuietly(certificate);
            }
        }
        // When given a store, the factory trusts only that store's certificates, in place of the
        // system ones.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws Exception {
        // A missing stream or a missing password means no client key store is loaded; both must be
        // given.
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        // The same password unlocks the store and, below, its private keys.
        clientKeyStore.load(bksFile, password.toCharArray());
        closeQuietly(bksFile);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(clientKeyStore, password.toCharArray());
        return kmf.getKeyManagers();
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
