/*
 * Adds a list callback, which CalendarDialog2 uses for multiple and range modes.
 */
package com.framework.view.dialog.callback;

import java.util.List;

public interface MultiDateSelectCallback extends DateSelectCallback{
    void onMultiPicked(List<String> dateList);
}
