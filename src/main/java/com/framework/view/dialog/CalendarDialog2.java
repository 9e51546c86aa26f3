/*
 * Shows a month calendar as a dialog and hands the picked date or dates to a callback, then
 * dismisses itself. The constructors settle the year, the 1-based month, the mode and an optional
 * theme. initViews then gives the selection list to DPCManager and the theme to DPTManager, builds
 * a MonthPicker with a circular decor and sets it as the content. initEvents attaches one listener
 * chosen by the mode, and that listener refills selectedDates before calling back. Subclasses
 * supply the decor color and the fallback theme.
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
import com.framework.view.calendar.views.MonthPicker;
import com.framework.view.dialog.callback.DateSelectCallback;
import com.framework.view.dialog.callback.MultiDateSelectCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Notes:日历弹窗
 */
public abstract class CalendarDialog2 extends BaseDialog {

    /**
     * May be null; in MULTIPLE or BETWEEN mode only a MultiDateSelectCallback receives the result.
     */
    private DateSelectCallback callback;
    private int year;
    /**
     * Month is 1-based: January from Calendar gives 0 + 1 = 1.
     */
    private int month;
    private boolean cancelable;

    /**
     * Passed to DPCManager in initViews and cleared and refilled on every pick, so it holds the
     * last selection of this instance.
     */
    private List<String> selectedDates = new ArrayList<>();

    /**
     * Stays SINGLE when the constructor gets a null mode.
     */
    private DPMode mode = DPMode.SINGLE;

    /**
     * Left null when none is given, and getDefaultTheme is used instead in initViews.
     */
    private DPTheme theme;

    private MonthPicker monthPicker;

    public CalendarDialog2(Context context, int y, int m, DateSelectCallback callback, boolean cancelable, DPMode mode) {
        this(context, y, m, callback, cancelable, mode, null);

    }

    public CalendarDialog2(Context context, DateSelectCallback callback, boolean cancelable, DPMode mode) {
        // Passing 0 for year and month makes the dialog open on the current month.
        this(context, 0, 0, callback, cancelable, mode);
    }

    public CalendarDialog2(Context context, DateSelectCallback callback, boolean cancelable) {
        this(context, callback, cancelable, DPMode.SINGLE);
    }

    public CalendarDialog2(Context context, DateSelectCallback callback) {
        this(context, callback, true);
    }

    public CalendarDialog2(Context context, int y, int m, DateSelectCallback callback, boolean cancelable, DPMode mode, DPTheme theme) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
        this.cancelable = cancelable;
        // A zero in either value discards both, so y=2020, m=0 still opens on today's year and
        // month.
        if (y == 0 || m == 0) {
            Calendar calendar = Calendar.getInstance();
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH) + 1;
        } else {
            this.year = y;
            this.month = m;
        }
        if (mode != null) this.mode = mode;
        if (theme != null) this.theme = theme;
    }

    protected abstract int getDecorColor();

    protected abstract DPTheme getDefaultTheme();

    @Override
    protected int bindLayoutId() {
        // No layout resource is used; the content view is the MonthPicker that initViews sets.
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both singletons are set up before the MonthPicker is created.
        DPCManager.getInstance().setDecorBG(selectedDates);
        DPTManager.getInstance().initCalendar(theme != null ? theme : getDefaultTheme());

        monthPicker =  new MonthPicker(getContext());
        monthPicker.setDate(year, month);
        monthPicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(getDecorColor());
                // The circle's diameter equals the cell width, so a 40-pixel cell gets a radius of
                // 20.
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2.f, paint);
            }

        });
        monthPicker.setMode(mode);
        monthPicker.setTodayDisplay(true);

        // The flag from the constructor is applied here, at view creation.
        this.setCancelable(cancelable);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(monthPicker, params);
    }

    @Override
    protected void initEvents() {
        // Both MULTIPLE and BETWEEN report a list; every other mode uses the single-date listener.
        if (DPMode.MULTIPLE == mode || DPMode.BETWEEN == mode) {
            monthPicker.setOnDateSelectedListener(new MonthPicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(List<String> list) {
                    selectedDates.clear();
                    selectedDates.addAll(list);
                    // A plain DateSelectCallback is skipped here, yet the dialog still dismisses.
                    if (callback != null && callback instanceof MultiDateSelectCallback)
                        ((MultiDateSelectCallback) callback).onMultiPicked(list);
                    dismiss();
                }
            });
        } else {
            monthPicker.setOnDatePickedListener(new MonthPicker.OnDatePickedListener() {
                @Override
                public void onDatePicked(String s) {
                    selectedDates.clear();
                    selectedDates.add(s);
                    // The stored date is updated even when no callback was given.
                    if (callback != null) callback.onPicked(s);
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void initDatas() {

    }

}
