/*
 * Reports after each global layout whether the last line of text is ellipsized and by how many
 * characters. Every constructor registers a layout listener that calls notifyEllipsis. That call
 * does nothing until setOnEllipsisListener has supplied a listener.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsisTextView extends AppCompatTextView {

    private static final String TAG = "EllipsizeTextView";

    public EllipsisTextView(Context context) {
        super(context);
        registerLayoutListener();
    }

    private void registerLayoutListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                notifyEllipsis();
            }
        });
    }

    private void notifyEllipsis() {

        if (ellipsisListener == null) {
            return;
        }

        Layout layout = this.getLayout();
        int lineCount = this.getLineCount();
        // getLineCount returns 0 while there is no layout, so this check also keeps getLayout from
        // being used before it exists.
        if (lineCount > 0) {
            // Only the last line is checked. For example, ellipsisCount 12 reports (true, 12) and
            // 0 reports (false, 0). The values are sent on every global layout, even when they are
            // unchanged.
            int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
            boolean isEllipsis = ellipsisCount > 0;
            ellipsisListener.onEllipsisChanged(isEllipsis, ellipsisCount);
        }
    }

    private EllipsisListener ellipsisListener;

    public void setOnEllipsisListener(EllipsisListener ellipsisListener) {
        this.ellipsisListener = ellipsisListener;
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }

    public interface EllipsisListener {
        void onEllipsisChanged(boolean ellipsisEnable, int ellipsisCount);
    }
}
