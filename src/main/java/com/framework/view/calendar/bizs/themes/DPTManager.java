/*
 * Holds one color theme shared by every calendar in the process. DatePicker reads getTheme on each
 * draw and title update, so a theme set through initCalendar reaches all pickers on their next
 * redraw. Until one is set, a built-in theme of platform Color constants is used.
 */
package com.framework.view.calendar.bizs.themes;

import android.graphics.Color;

/**
 * 日历配色管理：所有日历共用一套配色，未设置时使用默认配色
 */
public final class DPTManager {

    private static final DPTManager INSTANCE = new DPTManager();

    /**
     * Default theme; initCalendar can replace it but nothing restores it.
     */
    private DPTheme theme = new DPTheme() {
        @Override
        public int colorBG() {
            return Color.WHITE;
        }

        @Override
        public int colorTitle() {
            return Color.DKGRAY;
        }

        @Override
        public int colorWeekday() {
            return Color.DKGRAY;
        }

        @Override
        public int colorWeekend() {
            return Color.RED;
        }

        @Override
        public int colorToday() {
            return Color.BLUE;
        }

        @Override
        public int colorSelected() {
            return Color.LTGRAY;
        }
    };

    private DPTManager() {
    }

    public static DPTManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null theme keeps the current one.
     */
    public void initCalendar(DPTheme theme) {
        if (theme != null) {
            this.theme = theme;
        }
    }

    public DPTheme getTheme() {
        return theme;
    }
}
