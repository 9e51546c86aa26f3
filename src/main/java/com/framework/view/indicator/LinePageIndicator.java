/*
 * Draws each page as a 12dp by 2dp bar in a 16dp slot. It sets its own paint colours in place of
 * the base defaults and centres the row by default.
 */
package com.framework.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * One short line per page; the current page's line is drawn in the selected colour.
 */
public class LinePageIndicator extends BasePageIndicator {

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run after super, which sets the default colours that these replace.
        pagePaint.setColor(0xFFDDDDDD);
        selectedPaint.setColor(0xFF3F8CFF);
        setCentered(true);
    }

    @Override
    protected float getItemWidth(boolean selected) {
        return 16 * density;
    }

    @Override
    protected float getItemHeight() {
        return 2 * density;
    }

    @Override
    protected void drawItem(Canvas canvas, float left, float top, boolean selected) {
        // Inset 2dp from each side of the 16dp slot, which leaves a 4dp gap between bars.
        canvas.drawRect(left + 2 * density, top, left + 14 * density, top + getItemHeight(), selected ? selectedPaint : pagePaint);
    }
}
