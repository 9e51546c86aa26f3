/*
 * Selection modes DatePicker checks on each tap; NONE ignores taps.
 */
package com.framework.view.calendar.cons;

/**
 * 日历选择模式：单选、多选、区间（两次点击之间的所有日期）、不可选
 */
public enum DPMode {
    SINGLE, MULTIPLE, BETWEEN, NONE
}
