/*
 * Holds a PickerItem interface that extends WheelPickerItem.Item without adding members.
 */
package com.bralevan.base.view.wheelpicker;

/**
 * Wheel picker item contract under its older name; the same as {@link WheelPickerItem.Item}.
 */
public class WheelPicker {

    public interface PickerItem<T> extends WheelPickerItem.Item<T> {
    }
}
