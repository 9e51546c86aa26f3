/*
 * Color set a calendar reads while drawing; each method returns an ARGB color value, not a
 * resource id.
 */
package com.framework.view.calendar.bizs.themes;

/**
 * 日历配色
 */
public abstract class DPTheme {

    public abstract int colorBG();

    public abstract int colorTitle();

    public abstract int colorWeekday();

    public abstract int colorWeekend();

    public abstract int colorToday();

    public abstract int colorSelected();
}
