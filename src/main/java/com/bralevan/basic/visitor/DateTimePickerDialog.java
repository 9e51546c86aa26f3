/*
 * Builds its own layout in code: a vertical LinearLayout holding a DatePicker, a 24-hour
 * TimePicker and a confirm button. Clicking confirm reads both pickers into a Calendar and formats
 * it twice for the listener; that click does not dismiss the dialog.
 */
package com.bralevan.basic.visitor;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks a date and a time; on confirm the listener gets the value as "yyyy-MM-dd HH:mm" for
 * display and as "yyMMddHHmmss" for the request.
 */
public class DateTimePickerDialog extends Dialog {

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String date, String dateStamp);
    }

    public DateTimePickerDialog(Context context, int themeResId, final OnDateTimeSelectedListener listener) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        Button confirm = new Button(context);
        confirm.setText("确定");
        root.addView(datePicker);
        root.addView(timePicker);
        root.addView(confirm);
        setContentView(root);
        confirm.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // DatePicker months are zero-based, like Calendar's, so getMonth passes straight
            // through; seconds are set to 0, so the stamp always ends in 00.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            if (listener != null) {
                // Each SimpleDateFormat uses the default locale and time zone; with a null
                // listener confirm does nothing.
                listener.onDateTimeSelected(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()),
                        new SimpleDateFormat("yyMMddHHmmss").format(calendar.getTime()));
            }
        });
    }
}
