/*
 * Each item is drawn at centerY plus its distance in rows from selectedIndex, minus dragOffset, so
 * the selected item sits between the two lines. A drag moves dragOffset, kept within the list's
 * ends. On release the offset becomes the nearest index and is reset to 0. The ItemListener is
 * told only when the index changed. setItems and setInitPosition never tell it.
 */
package com.bralevan.base.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The item in the middle row is the selected one; dragging
 * scrolls the wheel and on release it settles on the nearest item and reports its index.
 */
public class WheelPickerView extends View {

    public interface ItemListener {
        void onItemSelected(int index);
    }

    /**
     * The measured height is five item heights plus padding.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;

    private final List<String> items = new ArrayList<>();
    private ItemListener listener;
    private int selectedIndex;
    /** Scroll distance in pixels from the selected item, while dragging. */
    private float dragOffset;
    private float lastY;

    public WheelPickerView(Context context) {
        this(context, null);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3 each row is 120 pixels and the wheel is 600 pixels tall.
        itemHeight = 40 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /** Shows the items with the first one selected. */
    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        selectedIndex = 0;
        dragOffset = 0;
        invalidate();
    }

    /** Scrolls to the item at position (ignored when out of range); the listener is not told. */
    public void setInitPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        dragOffset = 0;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - selectedIndex) * itemHeight - dragOffset;
            // Skips items wholly off screen, keeping one row of margin so partly visible items are
            // still drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            // Black for whichever item is within half a row of the centre, which changes while
            // dragging.
            boolean centered = Math.abs(y - centerY) < itemHeight / 2;
            textPaint.setColor(centered ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent centres the glyphs vertically on y instead
            // of sitting them on it.
            canvas.drawText(items.get(i), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as a scroll view from taking the vertical gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises dragOffset, which shifts items up toward higher
                // indices.
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                float min = -selectedIndex * itemHeight;
                float max = (items.size() - 1 - selectedIndex) * itemHeight;
                // At selectedIndex 2 of 5 items with 40-pixel rows, the offset stays between -80
                // and 80.
                dragOffset = Math.max(min, Math.min(max, dragOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest row: with 40-pixel rows, an offset of 50 gives +1 and 70
                // gives +2.
                int index = selectedIndex + Math.round(dragOffset / itemHeight);
                index = Math.max(0, Math.min(items.size() - 1, index));
                dragOffset = 0;
                // Compared before selectedIndex is overwritten, so a release back on the same row
                // tells no one.
                boolean changed = index != selectedIndex;
                selectedIndex = index;
                invalidate();
                if (changed && listener != null) {
                    listener.onItemSelected(index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
