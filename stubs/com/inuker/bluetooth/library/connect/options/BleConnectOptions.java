/*
 * The builder fills one shared object, so unset retries and timeouts stay zero, with no defaults
 * applied.
 */
package com.inuker.bluetooth.library.connect.options;

/**
 * Stand-in for BluetoothKit's connect options (library not served): retries and timeouts, built by
 * a_2 (the builder).
 */
public class BleConnectOptions {
    public int connectRetry;
    public int connectTimeout;
    public int serviceDiscoverRetry;
    public int serviceDiscoverTimeout;

    public static class a_2 {
        private final BleConnectOptions options = new BleConnectOptions();

        public a_2 a(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public a_2 b(int retry) {
            options.serviceDiscoverRetry = retry;
            return this;
        }

        public a_2 c(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        public a_2 d(int timeout) {
            options.serviceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions a() {
            return options;
        }
    }
}
