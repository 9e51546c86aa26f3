/*
 * A LinearLayout that paints a theme-coloured bar under the child whose index was set with
 * setSelectIndex. Both constructors call setWillNotDraw(false) because a ViewGroup skips onDraw
 * otherwise.
 */
package com.bralevan.base.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 通用LinearLayout
 */
public class CommonTabLinearLayout extends LinearLayout {

    private int selectIndex = -1;

    public CommonTabLinearLayout(Context context) {
        super(context);
        this.setWillNotDraw(false);
    }

    public CommonTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Does not invalidate, so the bar moves only on the next draw pass.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint linePaint = new Paint();
        linePaint.setColor(this.getResources().getColor(com.bralevan.R.color.color_theme));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        int count = this.getChildCount();
        // At least two children are required; with the initial -1, getChildAt returns null and
        // nothing is drawn.
        if(count > 1 && count > selectIndex) {
            View selectChild = this.getChildAt(selectIndex);
            if (selectChild != null) {
                // Draws a 6px bar at the bottom under the selected child, 2px wider on each side.
                // The top and bottom use getHeight(), which matches the local canvas
                // coordinates.
                canvas.drawRect(selectChild.getLeft() - 2, this.getHeight() - 6, selectChild.getLeft() + selectChild.getWidth() + 2, this.getHeight(), linePaint);
            }
        }
    }
}
