package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.contrarywind.handler.WheelHandler;

/**
 * Stand-in for the wheel view of Android-PickerView (com.contrarywind wheelview, not served): the
 * members WheelHandler calls. A scroll settles by redrawing and then reporting the selected item
 * through the handler, as the handler's messages are meant to run.
 */
public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private final WheelHandler handler = new WheelHandler(this);

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The action argument is ignored here and both messages go out at once, whereas
     * Android-PickerView's WheelView uses the action to work out the offset to settle by and then
     * runs the settle as a timer task on a scheduled executor.
     */
    public void smoothScroll(ACTION action) {
        handler.sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
        handler.sendEmptyMessage(WheelHandler.MSG_SMOOTH_SCROLL);
    }

    /**
     * Here a selection only sends an accessibility event, whereas the library's onItemSelected
     * posts the current item to the registered OnItemSelectedListener after a short delay.
     */
    public final void onItemSelected() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }
}
