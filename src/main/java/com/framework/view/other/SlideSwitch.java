/*
 * Draws a switch as a track and a white thumb at the right end when on or the left end when off.
 * The track uses the theme colour when on and light grey when off. A click flips the state,
 * redraws and calls the listener, while setState changes the state without notifying anyone. Only
 * SHAPE_CIRCLE rounds the corners; any other shape value draws square ones.
 */
package com.framework.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，并通知 {@link SlideListener}
 */
public class SlideSwitch extends View implements View.OnClickListener {

    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;

    public interface SlideListener {
        void onSwitchOpen();

        void onSwitchClose();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shapeType = SHAPE_RECT;
    private int colorTheme = Color.parseColor("#ff00ee00");
    private boolean open;
    private SlideListener listener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setColorTheme(int color) {
        this.colorTheme = color;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state without notifying the listener.
     */
    public void setState(boolean open) {
        this.open = open;
        invalidate();
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so isOpen() already returns the new value
        // inside the callback.
        open = !open;
        invalidate();
        if (listener != null) {
            if (open) {
                listener.onSwitchOpen();
            } else {
                listener.onSwitchClose();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50dp by 28dp, rounded to whole pixels, which is 100 by 56 px at density 2.
        // resolveSize keeps the size within the parent's limit or uses its exact size.
        setMeasuredDimension(resolveSize((int) (50 * density + 0.5f), widthMeasureSpec), resolveSize((int) (28 * density + 0.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A radius of half the height makes the track ends semicircles. The thumb uses the same
        // radius.
        float radius = shapeType == SHAPE_CIRCLE ? h / 2f : 0;
        paint.setColor(open ? colorTheme : Color.LTGRAY);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb is a square of side h - 2*inset, where inset is h/10 by integer division. With
        // h = 56, inset is 5 and the thumb is 46px. It sits at x 5 when off and at w - 51 when on,
        // which leaves 5px at the right edge.
        int inset = h / 10;
        float left = open ? w - h + inset : inset;
        rect.set(left, inset, left + h - 2 * inset, h - inset);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
