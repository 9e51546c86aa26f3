/*
 * ListView that drops every move event before the list sees it, so drags never scroll it while
 * down and up still reach it.
 */
package com.framework.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 禁止滑动的ListView：点击照常，拖动不滚动
 */
public class ScrollDisabledListView extends ListView {

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The move is reported as handled but never passed on, so the list sees no drag and a
            // down followed by an up still counts as a click.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
