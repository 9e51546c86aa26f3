/*
 * Receives a chosen range as start and end strings in one call.
 */
package com.framework.view.dialog.callback;

public interface RangePickCallback {
    void onRangePicked(String startTime, String endTime);
}
