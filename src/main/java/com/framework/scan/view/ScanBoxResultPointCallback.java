/*
 * Forwards each candidate point the ZXing decoder reports during decoding to a ScanBoxView, which
 * keeps it for drawing as a location dot.
 */
package com.framework.scan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ScanBoxResultPointCallback implements ResultPointCallback {

    private final ScanBoxView scanBoxView;

    public ScanBoxResultPointCallback(ScanBoxView scanBoxView) {
        this.scanBoxView = scanBoxView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        scanBoxView.addPossibleResultPoint(point);
    }

}
