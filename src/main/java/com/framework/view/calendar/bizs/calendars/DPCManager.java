/*
 * Process-wide registry of dates, as year-month-day strings without zero padding, whose cells get
 * a decoration background; DatePicker asks hasDecorBG for every day it draws. Lookups are a linear
 * contains over the list.
 */
package com.framework.view.calendar.bizs.calendars;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历数据管理：登记需要绘制装饰背景的日期（"yyyy-M-d"）
 */
public final class DPCManager {

    private static final DPCManager INSTANCE = new DPCManager();

    private List<String> decorBG = new ArrayList<>();

    private DPCManager() {
    }

    public static DPCManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the given list itself, so later changes to it show in the calendars.
     */
    public void setDecorBG(List<String> dates) {
        // A null list becomes an empty one, so hasDecorBG never meets null.
        decorBG = dates == null ? new ArrayList<String>() : dates;
    }

    public boolean hasDecorBG(String date) {
        return decorBG.contains(date);
    }
}
