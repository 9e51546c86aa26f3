/*
 * ScrollView that reports every scroll change to one listener, adding the time in milliseconds
 * since the previous change.
 */
package com.framework.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        /**
         * @param scrollY  new vertical scroll position
         * @param t        new top (same as scrollY)
         * @param oldl     old horizontal position
         * @param oldt     old vertical position
         * @param duration time since the previous change, in ms
         */
        void onScrolled(int scrollY, int t, int oldl, int oldt, int duration);
    }

    private OnScrollChangedListener listener;
    /**
     * 0 until the first change, so the first report always has duration 0.
     */
    private long lastScrollTime;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        long now = System.currentTimeMillis();
        // Wall-clock time between calls, e.g. changes at 1000 and 1016 ms report 16.
        int duration = lastScrollTime == 0 ? 0 : (int) (now - lastScrollTime);
        lastScrollTime = now;
        if (listener != null) {
            // t is passed twice, as both the first and second argument.
            listener.onScrolled(t, t, oldl, oldt, duration);
        }
    }
}
