/*
 * Draws each page as a 4dp-tall rounded bar. The selected slot is 16dp wide and the others are
 * 8dp, so the row's total width stays the same whichever page is selected. Only the place of the
 * wide opaque bar changes.
 */
package com.framework.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * One rounded bar per page; the current page's bar is wider and opaque.
 */
public class RoundRectPageIndicator extends BasePageIndicator {

    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final RectF rect = new RectF();

    public RoundRectPageIndicator(Context context) {
        super(context);
    }

    public RoundRectPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getItemWidth(boolean selected) {
        return (selected ? 16 : 8) * density;
    }

    @Override
    protected float getItemHeight() {
        return 4 * density;
    }

    @Override
    protected void drawItem(Canvas canvas, float left, float top, boolean selected) {
        // Each side is inset 2dp, giving bars 4dp and 12dp wide with 4dp gaps. A 2dp corner radius
        // on a 4dp height rounds the ends fully.
        rect.set(left + 2 * density, top, left + getItemWidth(selected) - 2 * density, top + getItemHeight());
        canvas.drawRoundRect(rect, 2 * density, 2 * density, selected ? selectedPaint : pagePaint);
    }
}
