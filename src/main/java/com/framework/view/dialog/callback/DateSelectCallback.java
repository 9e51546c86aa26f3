/*
 * Receives the one date picked in CalendarDialog2 as a string.
 */
package com.framework.view.dialog.callback;

public interface DateSelectCallback {
    void onPicked(String gregorian);
}
