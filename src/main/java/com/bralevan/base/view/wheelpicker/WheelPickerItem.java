/*
 * Holds only the nested Item interface, which pairs a wheel's display text with the object picked.
 */
package com.bralevan.base.view.wheelpicker;

/**
 * Items a wheel picker can show.
 */
public class WheelPickerItem {

    public interface Item<T> {
        /** The text shown on the wheel. */
        String getStringValue();

        /** The picked object. */
        T getData();
    }
}
