/*
 * Only draw is overridden, so the span's width and line metrics still come from ImageSpan.
 */
package com.bralevan.base.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span that draws its drawable centred on the text line instead of on the baseline.
 * The drawable's bounds must be set.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres on the line box, not the baseline y. With top 0, bottom 60 and a drawable 40
        // high, the canvas moves down 10.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
