/*
 * Lays its children over a semi-transparent black fill and takes every touch that reaches it,
 * reporting each touch to an optional listener.
 */
package com.bralevan.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class Mongolian extends LinearLayout {

    public Mongolian(Context context) {
        super(context);
    }

    public Mongolian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mongolian(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Mongolian(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(Color.parseColor("#88000000"));
        // The fill is drawn before super.dispatchDraw so the children paint over the tint instead
        // of under it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), p);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs for each touch event that reaches the view, not once per tap, so a single
        // gesture can call the listener several times. With no listener set, the touch is still
        // consumed.
        if (clickListener != null) {
            clickListener.onMongoClick();
        }
        return true;
    }

    private MongoClickListener clickListener;

    public void setMongoClickListener(MongoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MongoClickListener {
        void onMongoClick();
    }
}
