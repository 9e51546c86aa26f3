/*
 * ListView measured against a cap: with a positive maximum the height spec becomes AT_MOST that
 * maximum, so short content wraps and the list scrolls once its rows exceed the cap.
 */
package com.framework.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容变化的ListView，最高不超过 {@link #setMaxHeight(int)}，超出后滚动
 */
public class DynamicHeightListView extends ListView {

    private int maxHeight;

    public DynamicHeightListView(Context context) {
        super(context);
    }

    public DynamicHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0, the default, or a negative value keeps the parent's spec unchanged.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
