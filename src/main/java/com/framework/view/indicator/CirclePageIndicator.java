/*
 * Draws each page as a dot of radius 3dp centred in a 12dp slot, so neighbouring dots have 6dp
 * between them. The selected dot uses the opaque paint.
 */
package com.framework.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * One dot per page; the current page's dot is filled opaque.
 */
public class CirclePageIndicator extends BasePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float radius() {
        return 3 * density;
    }

    @Override
    protected float getItemWidth(boolean selected) {
        return radius() * 4;
    }

    @Override
    protected float getItemHeight() {
        return radius() * 2;
    }

    @Override
    protected void drawItem(Canvas canvas, float left, float top, boolean selected) {
        // The dot is centred at the slot's middle. At density 2, r is 6px and the slot is 24px
        // wide, so a slot starting at x=0 puts its centre at 12px.
        canvas.drawCircle(left + radius() * 2, top + radius(), radius(), selected ? selectedPaint : pagePaint);
    }
}
