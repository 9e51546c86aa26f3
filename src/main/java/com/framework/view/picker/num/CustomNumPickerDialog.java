/*
 * Shows a dialog of five number wheels (year, month, day, hour, minute), of which only the fields
 * found in the chosen PickerEnum are visible. The constructor fixes the start values once, from
 * the current clock or from the numbers in currentValue, and builds the whole view in code.
 * Pressing OK runs confirm(), which reads all five wheels, hidden ones included, caps the day to
 * the month's length, formats the values and passes them to the listener before dismissing.
 */
package com.framework.view.picker.num;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间数字选择对话框：按 {@link PickerEnum} 显示年、月、日、时、分，确定后以两位补零的字符串回调
 */
public class CustomNumPickerDialog extends Dialog {

    public interface NumPickerListener {
        /**
         * Called once per confirm with every field, even those the mode hides; the year is passed
         * unpadded and the other four always as two digits.
         */
        void timeSelectedCallBack(String year, String month, String day, String hour, String minute);
    }

    private final PickerEnum pickerType;
    private final NumPickerListener listener;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public CustomNumPickerDialog(Context context, String title, PickerEnum pickerType, NumPickerListener listener) {
        // Theme 0 and no current value, so the wheels start at the present date and time.
        this(context, 0, title, pickerType, listener, null);
    }

    /**
     * @param currentValue the text now shown, e.g. "2024-05-09 13:07": its numbers, in the order of
     *                     the mode's fields, are the start values; empty starts at now
     */
    public CustomNumPickerDialog(Context context, int themeResId, String title, PickerEnum pickerType,
                                 NumPickerListener listener, String currentValue) {
        super(context, themeResId);
        // A null mode falls back to year-month-day.
        this.pickerType = pickerType == null ? PickerEnum.YYYYMMDD : pickerType;
        this.listener = listener;

        Calendar now = Calendar.getInstance();
        // Calendar months run 0 to 11, hence the +1 so the month wheel shows 1 to 12.
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        boolean[] shown = {this.pickerType.hasYear(), this.pickerType.hasMonth(), this.pickerType.hasDay(),
                this.pickerType.hasHour(), this.pickerType.hasMinute()};
        if (!TextUtils.isEmpty(currentValue)) {
            // Each run of digits goes to the next shown field in order, so separators don't
            // matter: mode HHMM with "13:07" sets hour 13 and minute 7 and leaves year, month and
            // day at now. If there are fewer numbers than shown fields, the rest keep the current
            // time. A digit run too long for an int makes Integer.parseInt throw.
            Matcher m = Pattern.compile("\\d+").matcher(currentValue);
            for (int i = 0; i < values.length; i++) {
                if (shown[i] && m.find()) {
                    values[i] = Integer.parseInt(m.group());
                }
            }
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 24, 0, 24);
            root.addView(titleView);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        root.addView(row);
        // These ranges bound each wheel; the day wheel allows 31 for every month, and confirm()
        // caps it later.
        yearPicker = addPicker(row, shown[0], 1900, 2100, values[0]);
        monthPicker = addPicker(row, shown[1], 1, 12, values[1]);
        dayPicker = addPicker(row, shown[2], 1, 31, values[2]);
        hourPicker = addPicker(row, shown[3], 0, 23, values[3]);
        minutePicker = addPicker(row, shown[4], 0, 59, values[4]);

        Button okButton = new Button(context);
        // Gives the OK button the platform's positive-button id.
        okButton.setId(android.R.id.button1);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private NumberPicker addPicker(LinearLayout row, boolean shown, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the start value into the wheel's range, e.g. a parsed year 1850 starts at 1900
        // and a minute 75 at 59.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Hidden wheels are GONE but still added to the row and still read by confirm().
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.addView(picker);
        return picker;
    }

    /**
     * Sets the picked values, e.g. setValues(2024, 5, 9, 13, 7).
     */
    public void setValues(int year, int month, int day, int hour, int minute) {
        // Sets all five wheels directly, without the clamping addPicker applies.
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setValue(day);
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    /**
     * Hands the picked values to the listener, the day capped at the month's last day, and closes.
     */
    public void confirm() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year and month set next decide the
        // month's length.
        c.clear();
        // Calendar months are 0-based, hence the -1; day 1 exists in every month.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // E.g. year 2023, month 2 and day 31: the month's maximum is 28, so the day passed on is
        // "28".
        int day = Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (listener != null) {
            listener.timeSelectedCallBack(String.valueOf(yearPicker.getValue()), pad(monthPicker.getValue()),
                    pad(day), pad(hourPicker.getValue()), pad(minutePicker.getValue()));
        }
        dismiss();
    }

    private static String pad(int value) {
        // Locale.US keeps ASCII digits whatever the device locale; 7 becomes "07" and 13 stays
        // "13".
        return String.format(Locale.US, "%02d", value);
    }
}
