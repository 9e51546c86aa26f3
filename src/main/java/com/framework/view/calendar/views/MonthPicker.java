/*
 * Adds no behaviour to DatePicker; it only passes the context to the superclass constructor.
 */
package com.framework.view.calendar.views;

import android.content.Context;

/**
 * 单月日期选择器：与 {@link DatePicker} 相同的网格与回调，用于按月挑选日期
 */
public class MonthPicker extends DatePicker {

    public MonthPicker(Context context) {
        super(context);
    }
}
