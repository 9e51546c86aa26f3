/*
 * Builds a picker from a header bar and an inner MonthView that draws one month as a seven-column
 * grid and maps taps to day numbers. year and month (1-12) are the state both read: setDate
 * updates them and redraws, and the arrows move them through shiftMonth. A tap goes to pickDay,
 * which either reports the date at once or edits the selected list that MonthView highlights, and
 * the ensure button hands out a copy of that list. Colors come from the shared DPTManager theme
 * and decorated dates from DPCManager on every draw.
 */
package com.framework.view.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.view.calendar.bizs.calendars.DPCManager;
import com.framework.view.calendar.bizs.decors.DPDecor;
import com.framework.view.calendar.bizs.themes.DPTManager;
import com.framework.view.calendar.bizs.themes.DPTheme;
import com.framework.view.calendar.cons.DPMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择器：标题栏（上月/年月/下月，多选时有"确定"）与月份网格。
 * 日期以 "yyyy-M-d" 回调；单选点击即回调，多选与区间模式点"确定"后回调所选列表。
 */
public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(List<String> date);
    }

    private final TextView titleView;
    private final TextView ensureView;
    private final MonthView monthView;
    /**
     * Entries use the same unpadded year-month-day strings onDraw builds, so contains matches
     * them; the list survives month and mode changes.
     */
    private final List<String> selected = new ArrayList<>();
    /**
     * month is 1-12, unlike Calendar's zero-based months, so every Calendar call subtracts 1.
     */
    private int year, month;
    private DPMode mode = DPMode.SINGLE;
    private DPDecor decor;
    private boolean todayDisplay = true;
    private OnDatePickedListener pickedListener;
    private OnDateSelectedListener selectedListener;

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = barButton(context, "<");
        titleView = barButton(context, "");
        TextView next = barButton(context, ">");
        ensureView = barButton(context, "确定");
        bar.addView(prev);
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next);
        bar.addView(ensureView);
        addView(bar);
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(1);
            }
        });
        ensureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    // A copy, so the listener can keep it while later taps change selected.
                    selectedListener.onDateSelected(new ArrayList<>(selected));
                }
            }
        });
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1; setMode runs after the views exist so the ensure
        // button starts hidden for SINGLE.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        setMode(DPMode.SINGLE);
    }

    private static TextView barButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /**
     * @param month 1-12
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        titleView.setText(year + "-" + month);
        // Read from the shared theme each time, so a theme set later shows on the next month
        // change.
        titleView.setTextColor(DPTManager.getInstance().getTheme().colorTitle());
        monthView.invalidate();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    private void shiftMonth(int delta) {
        int m = month - 1 + delta;
        // floorDiv and floorMod keep negative m correct: month 1 with delta -1 gives m = -1, so
        // the year drops by one and the month becomes 12; month 12 with delta 1 gives m = 12, next
        // year, month 1.
        setDate(year + Math.floorDiv(m, 12), Math.floorMod(m, 12) + 1);
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
        // The button matters only in the modes where selected builds up across taps.
        ensureView.setVisibility(mode == DPMode.MULTIPLE || mode == DPMode.BETWEEN ? VISIBLE : GONE);
    }

    public void setFestivalDisplay(boolean display) {
    }

    public void setTodayDisplay(boolean display) {
        this.todayDisplay = display;
    }

    public void setHolidayDisplay(boolean display) {
    }

    public void setDeferredDisplay(boolean display) {
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.pickedListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * The live list, not a copy, so changes made by the caller show on the next draw.
     */
    public List<String> getSelectedDates() {
        return selected;
    }

    /**
     * Picks a day of the shown month the way a tap on its cell does.
     */
    public void pickDay(int day) {
        // Built exactly as in onDraw so selected entries match drawn cells.
        String date = year + "-" + month + "-" + day;
        if (mode == DPMode.SINGLE) {
            // Single mode only reports the date; selected is untouched, so no cell is highlighted.
            if (pickedListener != null) pickedListener.onDatePicked(date);
        } else if (mode == DPMode.MULTIPLE) {
            // remove returns false when the date is absent, so one call toggles: a second tap on a
            // day unselects it.
            if (!selected.remove(date)) selected.add(date);
        } else if (mode == DPMode.BETWEEN) {
            // With zero or two or more entries a tap starts a new range at this day; with exactly
            // one it closes the range.
            if (selected.size() != 1) {
                selected.clear();
                selected.add(date);
            } else {
                Calendar a = parse(selected.get(0)), b = parse(date);
                // The ends are swapped when the first tap was later, so either tap order gives the
                // same range.
                if (a.after(b)) {
                    Calendar t = a;
                    a = b;
                    b = t;
                }
                selected.clear();
                // Adds every day from a to b inclusive, across month and year ends; tapping the
                // same day twice leaves one entry, so the next tap closes a range again instead of
                // starting one.
                for (; !a.after(b); a.add(Calendar.DAY_OF_MONTH, 1)) {
                    selected.add(a.get(Calendar.YEAR) + "-" + (a.get(Calendar.MONTH) + 1) + "-" + a.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        monthView.invalidate();
    }

    private static Calendar parse(String date) {
        String[] p = date.split("-");
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so comparisons depend on the date alone.
        c.clear();
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        return c;
    }

    private class MonthView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect cell = new Rect();

        MonthView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        private int firstColumn() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            // DAY_OF_WEEK is 1 for Sunday, so column 0 is Sunday; a month starting on Wednesday
            // (4) puts day 1 in column 3.
            return c.get(Calendar.DAY_OF_WEEK) - 1;
        }

        private int daysInMonth() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            // getActualMaximum gives 28 to 31 for this month, leap years included.
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            // Six rows of width/7 is the most a month needs: a 31-day month starting in column 5
            // puts day 31 at index 35, row 5.
            setMeasuredDimension(w, w * 6 / 7);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            DPTheme theme = DPTManager.getInstance().getTheme();
            canvas.drawColor(theme.colorBG());
            // Cells are square and sized from the width alone; any remainder of width/7 stays
            // empty on the right.
            int size = getWidth() / 7;
            paint.setTextSize(size / 3f);
            Calendar today = Calendar.getInstance();
            int first = firstColumn();
            for (int day = 1; day <= daysInMonth(); day++) {
                int index = first + day - 1;
                int col = index % 7, row = index / 7;
                cell.set(col * size, row * size, (col + 1) * size, (row + 1) * size);
                String date = year + "-" + month + "-" + day;
                // The decoration is drawn first so the selection fill and the day number paint
                // over it.
                if (decor != null && DPCManager.getInstance().hasDecorBG(date)) {
                    decor.drawDecorBG(canvas, cell, paint);
                }
                if (selected.contains(date)) {
                    paint.setColor(theme.colorSelected());
                    canvas.drawRect(cell, paint);
                }
                // Today's color wins over the weekend color; with the Sunday start, columns 0 and
                // 6 are Sunday and Saturday.
                boolean isToday = todayDisplay && today.get(Calendar.YEAR) == year
                        && today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) == day;
                paint.setColor(isToday ? theme.colorToday() : (col == 0 || col == 6) ? theme.colorWeekend() : theme.colorWeekday());
                // The paint's CENTER align centers the text on x, and adding size/8 lowers the
                // baseline so the digits sit near the cell middle.
                canvas.drawText(String.valueOf(day), cell.centerX(), cell.centerY() + size / 8f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_UP picks, so a tap or the end of a drag selects once; returning true for
            // every event keeps the down event claimed so the up arrives.
            if (event.getAction() == MotionEvent.ACTION_UP && mode != DPMode.NONE) {
                int size = getWidth() / 7;
                // Before layout the width is 0, and this guards the divisions below.
                if (size <= 0) return true;
                // Row times seven plus column: with size 100, a tap at (250, 130) is row 1, column
                // 2, index 9, which with firstColumn 3 is day 7.
                int index = ((int) event.getY() / size) * 7 + (int) event.getX() / size;
                int day = index - firstColumn() + 1;
                // Blank cells before day 1 or after the last day give out-of-range numbers and are
                // ignored.
                if (day >= 1 && day <= daysInMonth()) {
                    pickDay(day);
                }
            }
            return true;
        }
    }
}
