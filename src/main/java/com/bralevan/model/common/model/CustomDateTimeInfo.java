/*
 * Groups one service day's labels with its bookable time slots.
 */
package com.bralevan.model.common.model;

import java.util.List;

public class CustomDateTimeInfo {
    public String serviceDay;

    public String serviceDayStr;

    public String weekDay;

    public List<TimeInfo> times;
}
