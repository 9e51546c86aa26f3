package com.dh.bluelock.scanner;

/**
 * Ends a scan period of the lollipop scanner: stops scanning and tells the listeners the scan
 * finished.
 */
final class LollipopScanTimeoutTask implements Runnable {
    final LollipopScanner scanner;

    LollipopScanTimeoutTask(LollipopScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        scanner.stopScan();
        scanner.notifyHandler.sendEmptyMessage(0);
    }
}
