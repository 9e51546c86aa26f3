/* Stand-in for Android-PickerView's TimePickerView (library not served on Maven Central): picks the date
   with DatePickerDialog, then (when hours or minutes are asked for) the time with TimePickerDialog. */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final boolean[] type;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener) {
        this.context = context;
        this.type = type;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
    }

    public void show() {
        calendar.set(Calendar.SECOND, 0);
        new DatePickerDialog(context, (view, year, month, day) -> {
            calendar.set(year, month, day);
            changed();
            // Unlike the library's wheels, which show only the fields type asks for, the date
            // dialog always asks day, month and year, and seconds are never asked but kept at 0.
            if (type.length > 4 && (type[3] || type[4])) {
                new TimePickerDialog(context, (tp, hour, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    changed();
                    select();
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            } else {
                select();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.onTimeSelectChanged(calendar.getTime());
        }
    }

    private void select() {
        if (selectListener != null) {
            selectListener.onTimeSelect(calendar.getTime(), null);
        }
    }
}
