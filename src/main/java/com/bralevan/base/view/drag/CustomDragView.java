/*
 * Builds its layout in code: rootLayout holds commonLayout and dragBarLayout, and allDoorLayout
 * sits below it. refreshCommonList is the only place that rebuilds commonLayout from commonList;
 * it reuses old child views by position and reports the count. A drag begins only through
 * startDrag in edit mode. From then on this view intercepts the gesture and moves the dragged view
 * with the finger's vertical travel. On release, the view's tag joins commonList if the finger is
 * over rootLayout.
 */
package com.bralevan.base.view.drag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * A list with a "common" part on top and the whole list below. The top part (rootLayout) shows
 * commonList through getItemView, followed by a drag bar; the whole list goes in allDoorLayout.
 * In edit mode an item of the whole list is dragged by its handle (startDrag) and, dropped on the
 * top part, becomes a common item (at most maxCommonCount); a long press on a common item removes
 * it again. Subclasses build the item views and react to count and mode changes.
 */
public abstract class CustomDragView extends LinearLayout {

    protected LinearLayout rootLayout;
    private LinearLayout commonLayout;
    protected LinearLayout dragBarLayout;
    protected LinearLayout allDoorLayout;
    /**
     * Items are compared with equals through contains and remove, so data already in commonList is
     * refused on a drop.
     */
    protected ArrayList commonList = new ArrayList();
    protected ArrayList dataList = new ArrayList();
    /**
     * Only drops check this limit; setCommonList takes a list of any size.
     */
    protected int maxCommonCount = 3;
    protected boolean isDragging = false;
    protected ViewGroup scrollParent;

    private boolean longClickEnable = false;
    private boolean editMode = false;
    private View draggedView;
    /**
     * Raw Y of the last ACTION_DOWN. The dragged view is translated relative to it.
     */
    private float downY;

    public CustomDragView(Context context) {
        super(context);
        init(context);
    }

    public CustomDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        scrollParent = this;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(VERTICAL);
        commonLayout = new LinearLayout(context);
        commonLayout.setOrientation(VERTICAL);
        dragBarLayout = new LinearLayout(context);
        dragBarLayout.setOrientation(VERTICAL);
        dragBarLayout.addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        rootLayout.addView(commonLayout);
        rootLayout.addView(dragBarLayout);
        allDoorLayout = new LinearLayout(context);
        allDoorLayout.setOrientation(VERTICAL);
        addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(allDoorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks up all ancestors, not only the direct parent, because layouts may sit between this
        // view and the ScrollView.
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            scrollParent = (ViewGroup) parent;
        }
    }

    /** The view of the common item at position, reusing convertView when given. */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /** Binds data to a view made by the subclass. */
    public abstract void bindItemView(View view, Object data);

    /** The number of common items changed. */
    protected abstract void onCountChanged(int count);

    /** data stopped being a common item and goes back to the whole list. */
    protected abstract void markCommonDoor(Object data);

    /** The id of the drag handle inside an item view. */
    protected abstract int getDragViewId();

    protected abstract void onEditModeChanged(boolean enable);

    public void setOnLongClickEnable(boolean enable) {
        longClickEnable = enable;
    }

    public void setCommonList(ArrayList list) {
        // The list is copied, so later changes to the caller's list don't reach commonList, and
        // removals and drops here don't change the caller's list.
        commonList = list == null ? new ArrayList() : new ArrayList(list);
        refreshCommonList();
    }

    public void enterEditMode() {
        editMode = true;
        onEditModeChanged(true);
        refreshCommonList();
    }

    public void exitEditMode() {
        editMode = false;
        onEditModeChanged(false);
        refreshCommonList();
    }

    /** Rebuilds the common part from commonList. */
    public void refreshCommonList() {
        // Old children are saved before removeAllViews so getItemView can reuse them by index.
        // With three old views and two items, the third view is dropped.
        ArrayList<View> old = new ArrayList<>();
        for (int i = 0; i < commonLayout.getChildCount(); i++) {
            old.add(commonLayout.getChildAt(i));
        }
        commonLayout.removeAllViews();
        for (int i = 0; i < commonList.size(); i++) {
            View view = getItemView(i, i < old.size() ? old.get(i) : null, commonLayout);
            final Object data = commonList.get(i);
            // The listener is set or cleared on every rebuild, because a reused view may still
            // hold one from before. The lambda captures data, not the position.
            if (longClickEnable) {
                view.setOnLongClickListener(v -> {
                    removeCommon(data);
                    return true;
                });
            } else {
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
            }
            commonLayout.addView(view);
        }
        onCountChanged(commonList.size());
    }

    private void removeCommon(Object data) {
        // Nothing happens when data isn't in the list. Otherwise the view is rebuilt before the
        // subclass hears of it through markCommonDoor.
        if (commonList.remove(data)) {
            refreshCommonList();
            markCommonDoor(data);
        }
    }

    /** Starts dragging an item view of the whole list; its tag is the item's data. */
    public void startDrag(View view) {
        if (!editMode || view == null) {
            return;
        }
        draggedView = view;
        isDragging = true;
        draggedView.setAlpha(0.6f);
        // Asks scrollParent and the views above it not to intercept, so scrolling cannot take the
        // gesture mid-drag.
        scrollParent.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, the rest of the gesture goes to this view's onTouchEvent instead of the
        // children.
        if (isDragging) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only vertical movement is applied: with downY 500 and the finger at 620, the
                // view moves down 120 pixels.
                draggedView.setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel still finishes the drag to restore the view, but passes drop false so
                // nothing is added.
                finishDrag((int) event.getRawX(), (int) event.getRawY(), event.getAction() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void finishDrag(int rawX, int rawY, boolean drop) {
        View view = draggedView;
        draggedView = null;
        isDragging = false;
        view.setAlpha(1f);
        view.setTranslationY(0);
        scrollParent.requestDisallowInterceptTouchEvent(false);
        Rect target = new Rect();
        // Both sides of the hit test are in screen coordinates. A release anywhere over the common
        // part or the drag bar counts.
        rootLayout.getGlobalVisibleRect(target);
        Object data = view.getTag();
        // Every check must pass. With maxCommonCount 3 and three items already common, the view
        // only snaps back.
        if (drop && target.contains(rawX, rawY) && data != null && !commonList.contains(data)
                && commonList.size() < maxCommonCount) {
            commonList.add(data);
            allDoorLayout.removeView(view);
            refreshCommonList();
        }
    }
}
