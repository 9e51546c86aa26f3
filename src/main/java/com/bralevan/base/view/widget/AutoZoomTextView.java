/*
 * Shrinks a TextView's text size until the text fits the view's width minus its left and right
 * padding. onDraw calls fitTextToWidth with the current text and width on each draw.
 * fitTextToWidth measures candidate sizes on a copy of the view's paint, then applies the final
 * size in pixels.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoZoomTextView extends TextView {
    private Paint textPaint;
    private float textSize;

    public AutoZoomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoZoomTextView(Context context) {
        super(context);
    }

    /**
     * 重新计算文字大小
     * 
     * @param text
     *            文字内容
     * @param textWidth
     *            控件宽度
     */
    public void fitTextToWidth(String text, int textWidth) {
        // A zero or negative width, as before the first layout, leaves the text size unchanged.
        if (textWidth <= 0) {
            return;
        }

        textPaint = new Paint();
        textPaint.set(this.getPaint());

        // 设置文本的左右缩进
        int targetWidthIn = textWidth - this.getPaddingLeft() - this.getPaddingRight();

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        int realTextWidth = bounds.width();
        textSize = this.getTextSize();

        // Steps down one pixel at a time. For example, text 120 px wide in a 100 px target shrinks
        // until measureText reports at most 100.
        while (realTextWidth > targetWidthIn) {
            textSize -= 1;
            textPaint.setTextSize(textSize);
            realTextWidth = (int) textPaint.measureText(text);
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitTextToWidth(this.getText().toString(), this.getWidth());
    }

}
