package com.dh.bluelock.scanner;

/**
 * Ends a scan period of the legacy scanner: stops scanning and tells the listeners the scan
 * finished.
 */
final class LegacyScanTimeoutTask implements Runnable {
    final LegacyScanner scanner;

    LegacyScanTimeoutTask(LegacyScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        scanner.stopScan();
        scanner.notifyHandler.sendEmptyMessage(0);
    }
}
