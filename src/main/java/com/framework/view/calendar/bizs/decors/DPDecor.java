/*
 * Decoration hook DatePicker calls with each registered day's cell and shared paint; by default
 * drawDecorBG draws nothing.
 */
package com.framework.view.calendar.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日期装饰：为 {@link com.framework.view.calendar.bizs.calendars.DPCManager} 中登记的日期绘制背景
 */
public class DPDecor {

    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}
