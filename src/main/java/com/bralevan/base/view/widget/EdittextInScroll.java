/*
 * Lets an EditText scroll its own text inside a scrolling parent, and hands touches back to the
 * parent once the text scroll reaches its top or bottom. onMeasure records the scroll range and
 * onScrollChanged sets scrolledToEnd at either limit. dispatchTouchEvent then turns the rest of
 * that gesture into cancels, while onTouchEvent blocks parent interception only while the flag is
 * clear.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EdittextInScroll extends EditText {

    private boolean scrolledToEnd = false;
    private int maxScroll;

    public EdittextInScroll(Context context) {
        super(context);
        init();
    }
    public EdittextInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public EdittextInScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int desired = layout.getHeight() + getTotalPaddingTop() + getTotalPaddingBottom();
        int actualH = getHeight();
        // Overflow in pixels, using the height from the last layout. For example, 600 px of text
        // and padding in a 400 px view gives 200.
        maxScroll = desired - actualH;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new gesture clears the flag, so the text can scroll again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.scrolledToEnd = false;
        }
        if (scrolledToEnd) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (!scrolledToEnd) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if (vert == maxScroll || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            scrolledToEnd = true;
        }
    }
}
