/*
 * Immutable byte counts of a running download, with a percentage derived from them.
 */
package com.framework.download;

/**
 * Bytes written so far and the total (-1 when the server gives no length).
 */
public class Progress {

    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    /**
     * 0..100, or 0 while the total is unknown.
     */
    public int getPercent() {
        // Integer division rounds down, so 512 of 2048 gives 25 and 2047 of 2048 gives 99.
        return totalBytes <= 0 ? 0 : (int) (currentBytes * 100 / totalBytes);
    }

    @Override
    public String toString() {
        return "Progress{" + currentBytes + "/" + totalBytes + "}";
    }
}
