package com.dalrevia.jiarbleaar.cache;

/**
 * Whether a caller asked for a scan that has not been stopped.
 */
public final class ScanState {
    private static volatile boolean scanning;

    private ScanState() {
    }

    public static boolean isScanning() {
        return scanning;
    }

    public static void setScanning(boolean value) {
        scanning = value;
    }
}
