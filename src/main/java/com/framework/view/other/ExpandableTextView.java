/*
 * A text view with a toggle label under it. Text longer than MAX_COLLAPSED_LINES is capped at that
 * many lines while collapsed. Whether the toggle shows is decided while measuring, after laying
 * out the full text at the current width. A click flips collapsed, saves the new state to the
 * shared SparseBooleanArray when one was given, and asks for a new layout.
 */
package com.framework.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文本：超过 {@link #MAX_COLLAPSED_LINES} 行时折叠，点击"展开"/"收起"切换。
 * 列表中使用时，折叠状态按位置记在传入的 SparseBooleanArray 里（true = 已折叠）。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public static final int MAX_COLLAPSED_LINES = 3;

    private final TextView textView;
    private final TextView toggleView;
    /**
     * Starts collapsed. For list rows, setText reloads it from collapsedStates.
     */
    private boolean collapsed = true;
    private SparseBooleanArray collapsedStates;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        applyState();
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStates, int position) {
        this.collapsedStates = collapsedStates;
        this.position = position;
        // A position with no saved entry, or no array at all, starts collapsed.
        collapsed = collapsedStates == null || collapsedStates.get(position, true);
        setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
        toggleView.setTextColor(color);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStates != null) {
            // Writes the state back so a row bound to this position later shows the same state.
            collapsedStates.put(position, collapsed);
        }
        applyState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the full text first to learn whether a toggle is needed at all.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line count comes from the uncapped first pass, at the width just measured.
        boolean tooLong = textView.getLineCount() > MAX_COLLAPSED_LINES;
        toggleView.setVisibility(tooLong ? VISIBLE : GONE);
        if (tooLong && collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        // A second pass makes the height match the line cap and the toggle's new visibility.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyState() {
        toggleView.setText(collapsed ? "展开" : "收起");
        // The collapsed cap is only applied in onMeasure, so a layout pass is what actually folds
        // or unfolds the text.
        requestLayout();
    }
}
