/*
 * Picks one of two text sizes from the laid-out line count. adjustTextSize registers a one-shot
 * global layout listener. When the listener fires, it compares getLineCount with txtLines, or with
 * five when txtLines is not positive. It sets smallSize when there are more lines and bigSize
 * otherwise.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class LineSizeTextView extends TextView {

    private float bigSize = 20f;
    private float smallSize = 16f;
    private int txtLines;

    public LineSizeTextView(Context context) {
        super(context);
    }

    public LineSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void adjustTextSize() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int lineCount = getLineCount();
                if (txtLines > 0) {
                    if (lineCount > txtLines) {
                        // setTextSize(float) uses scaled pixels, so the defaults are 20 sp and 16
                        // sp. For example, txtLines 3 with six lines gives 16 sp.
                        setTextSize(smallSize);
                    } else {
                        setTextSize(bigSize);
                    }
                } else {
                    if (lineCount > 5) {
                        setTextSize(smallSize);
                    } else {
                        setTextSize(bigSize);
                    }
                }
                // Removing the listener stops the layout triggered by the size change from running
                // the check again.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setBigSize(float bigSize) {
        this.bigSize = bigSize;
    }

    public void setSmallSize(float smallSize) {
        this.smallSize = smallSize;
    }

    public void setTxtLines(int txtLines) {
        this.txtLines = txtLines;
    }
}
