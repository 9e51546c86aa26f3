/*
 * Pins the cursor to the end of the text and ignores a touch-down that arrives within one second
 * of the last accepted one.
 */
package com.bralevan.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MessageVerifyEdittext extends EditText {


    public MessageVerifyEdittext(Context context) {
        super(context);
    }

    public MessageVerifyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageVerifyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every selection change is undone by moving the cursor back to the end, so editing
        // happens only at the tail.
        setSelection(getText().length());
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isFastDoubleClick()) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private static long lastClickTime;
    /**
     * The timestamp is static and shared by every instance, and it moves only on an accepted tap.
     * For example, with taps at 0, 600 and 1100 ms, the 600 ms tap is dropped and the 1100 ms tap
     * passes.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
