/*
 * Draws one marker per ViewPager page in a row and highlights the current page. setViewPager
 * registers this view as the pager's page-change listener and reads the starting page.
 * onPageSelected then moves the highlight and redraws, and all three pager callbacks are passed on
 * to the optional listener. Subclasses give each marker's width and height and draw it. onDraw
 * adds up the widths to centre the row, then steps right by each marker's width.
 */
package com.framework.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Marks the current page of a ViewPager with one shape per page, drawn in a row. Subclasses draw
 * the shape; page changes are passed on to the listener set with setOnPageChangeListener.
 */
public abstract class BasePageIndicator extends View implements ViewPager.OnPageChangeListener {

    protected final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used by subclasses to turn dp sizes into pixels.
     */
    protected final float density;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean centered;
    /**
     * Index of the highlighted page: read from the pager when attached and updated on each
     * selection, never while a swipe is in progress.
     */
    private int currentPage;

    public BasePageIndicator(Context context) {
        this(context, null);
    }

    public BasePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x80FFFFFF);
        selectedPaint.setColor(0xFFFFFFFF);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager view) {
        // Attaching the same pager again returns early, so this view is never registered twice on
        // one pager.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Stops listening to the old pager so its page changes no longer move this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Width one page takes, spacing included. */
    protected abstract float getItemWidth(boolean selected);

    protected abstract float getItemHeight();

    protected abstract void drawItem(Canvas canvas, float left, float top, boolean selected);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // The total width is needed for centring, and the selected marker may be wider than the
        // rest. For example, five pages at 8dp with the selected one at 16dp add up to 48dp.
        float total = 0;
        for (int i = 0; i < count; i++) {
            total += getItemWidth(i == currentPage);
        }
        float left = getPaddingLeft();
        // Centring splits the leftover content width into two equal halves. If the row is wider
        // than the content area, the offset is negative and the row spills past both sides.
        if (centered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        }
        // Centres the row vertically inside the padded height.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - getItemHeight()) / 2f;
        for (int i = 0; i < count; i++) {
            drawItem(canvas, left, top, i == currentPage);
            left += getItemWidth(i == currentPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the marker height rounded up, plus vertical padding. Width takes the parent's
        // size, or the suggested minimum when unspecified.
        int height = (int) Math.ceil(getItemHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection moves the highlight, so it jumps when a swipe settles instead of
        // following the drag.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
