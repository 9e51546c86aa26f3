/*
 * An abstract dialog that shows a DatePicker and reports picked dates through a
 * DateSelectCallback. Every constructor chains to the full one. When year or month is 0 it uses
 * the current year and month, and when mode is null it uses SINGLE. initViews hands the
 * selected-date list and a theme to the DPCManager and DPTManager singletons, then builds the
 * picker in code. A subclass supplies the default theme and the circle color. initEvents picks a
 * list listener or a single-date listener by mode, and each selection records the dates, notifies
 * the callback and dismisses the dialog.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.framework.lib.dialog.BaseDialog;
import com.bralevan.R;
import com.framework.view.calendar.bizs.calendars.DPCManager;
import com.framework.view.calendar.bizs.decors.DPDecor;
import com.framework.view.calendar.bizs.themes.DPTManager;
import com.framework.view.calendar.bizs.themes.DPTheme;
import com.framework.view.calendar.cons.DPMode;
import com.framework.view.calendar.views.DatePicker;
import com.framework.view.dialog.callback.DateSelectCallback;
import com.framework.view.dialog.callback.MultiDateSelectCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class CalendarDialog extends BaseDialog {

    private DateSelectCallback listener;

    private DatePicker datePicker;

    private int year;

    private int month;

    /**
     * The same list is passed to DPCManager.setDecorBG in initViews. It is cleared and refilled on
     * each selection.
     */
    private List<String> selectedDates = new ArrayList<>();

    private DPMode mode;

    private boolean cancelable;

    private DPTheme theme;

    public CalendarDialog(Context context, int year, int month, DateSelectCallback listener, boolean cancelable,
                          DPMode mode, DPTheme theme) {
        super(context, R.style.CustomDialog);
        this.mode = DPMode.SINGLE;
        this.listener = listener;
        this.cancelable = cancelable;
        // If either value is 0, the current date is used. Calendar.MONTH counts from 0, so adding
        // 1 gives 1 to 12; in March, get returns 2 and month becomes 3.
        if (year == 0 || month == 0) {
            Calendar calendar = Calendar.getInstance();
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH) + 1;
        } else {
            this.year = year;
            this.month = month;
        }

        // A null mode keeps the SINGLE value set above.
        if (mode != null) {
            this.mode = mode;
        }

        // When theme stays null, initViews asks the subclass for one through getTheme().
        if (theme != null) {
            this.theme = theme;
        }
    }

    public CalendarDialog(Context context, int year, int month, DateSelectCallback listener, boolean cancelable,
                          DPMode mode) {
        this(context, year, month, listener, cancelable, mode, null);
    }

    public CalendarDialog(Context context, DateSelectCallback listener, boolean cancelable, DPMode mode) {
        this(context, 0, 0, listener, cancelable, mode);
    }

    public CalendarDialog(Context context, DateSelectCallback listener, boolean cancelable) {
        this(context, listener, cancelable, DPMode.SINGLE);
    }

    public CalendarDialog(Context context, DateSelectCallback listener) {
        this(context, listener, true);
    }

    protected abstract DPTheme getTheme();

    protected abstract int getDecorColor();

    @Override
    protected int bindLayoutId() {
        // No layout resource is used here; initViews sets the DatePicker as the content view in
        // code.
        return 0;
    }

    @Override
    protected void initViews(Bundle bundle) {
        DPCManager.getInstance().setDecorBG(selectedDates);
        // A theme passed to the constructor takes priority over the subclass's getTheme().
        DPTManager.getInstance().initCalendar(theme == null ? getTheme() : theme);

        datePicker = new DatePicker(getContext());
        datePicker.setDate(year, month);
        datePicker.setDPDecor(new DPDecor() {

            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(getDecorColor());
                // The circle's radius is half the cell width, so a 40 px wide cell gets a circle
                // of radius 20 centered in the cell.
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2.0F, paint);
            }

        });
        datePicker.setMode(mode);
        datePicker.setFestivalDisplay(false);
        datePicker.setTodayDisplay(true);
        datePicker.setHolidayDisplay(true);
        datePicker.setDeferredDisplay(false);
        setCancelable(cancelable);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(datePicker, lp);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        // MULTIPLE and BETWEEN deliver a list of dates; every other mode delivers a single date
        // string.
        if (DPMode.MULTIPLE == mode || DPMode.BETWEEN == mode) {
            datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(List<String> dateList) {
                    selectedDates.clear();
                    selectedDates.addAll(dateList);
                    // In list modes only a MultiDateSelectCallback is notified. A plain
                    // DateSelectCallback is not called, although the dialog still records the
                    // dates and closes.
                    if (listener != null && listener instanceof MultiDateSelectCallback) {
                        ((MultiDateSelectCallback) listener).onMultiPicked(dateList);
                    }

                    dismiss();
                }
            });
        } else {
            datePicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                @Override
                public void onDatePicked(String date) {
                    selectedDates.clear();
                    selectedDates.add(date);
                    if (listener != null) {
                        listener.onPicked(date);
                    }

                    dismiss();
                }
            });
        }
    }

}
