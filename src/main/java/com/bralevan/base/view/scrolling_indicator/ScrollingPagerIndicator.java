/*
 * The state is dotCount, currentPosition and offset, where offset is the share of the swipe from
 * currentPosition toward the next page. Pager events arrive through an IndicatorAttacher. Only one
 * attacher is bound at a time, because attaching first detaches the previous one. The pager and
 * attacher are captured in attachRunnable so reattach can repeat the binding.
 */
package com.bralevan.base.view.scrolling_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of page dots; the current page's dot is drawn in the selected color, and during a swipe
 * the highlight moves between two dots.
 */
public class ScrollingPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    private int dotColor = Color.LTGRAY;
    private int selectedDotColor = Color.DKGRAY;

    private int dotCount;
    private int currentPosition;
    private float offset;

    private IndicatorAttacher<?> currentAttacher;
    private Runnable attachRunnable;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the dots are 12 pixels wide with 16-pixel gaps.
        dotSize = 6 * density;
        spacing = 8 * density;
    }

    public void setDotColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int count) {
        dotCount = Math.max(count, 0);
        // Keeps the position inside the new count. With five dots at position 4 and a new count of
        // 3, the position becomes 2; a count of 0 gives 0.
        if (currentPosition >= dotCount) {
            currentPosition = Math.max(dotCount - 1, 0);
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        // Negative positions are ignored. The upper bound is checked only once dots exist, so a
        // position may be set before the count.
        if (position < 0 || (dotCount > 0 && position >= dotCount)) {
            return;
        }
        currentPosition = position;
        offset = 0;
        invalidate();
    }

    /** Called while the pager scrolls from position towards position + 1. */
    public void onPageScrolling(int position, float positionOffset) {
        if (position < 0 || position >= dotCount) {
            return;
        }
        currentPosition = position;
        // The last page has no next dot to share with, so its offset stays 0.
        offset = position == dotCount - 1 ? 0 : positionOffset;
        invalidate();
    }

    /** Binds the indicator to the pager; the pager must have its adapter already. */
    public void attachToPager(ViewPager pager) {
        attachToPager(pager, new ViewPagerIndicatorAttacher());
    }

    public <T> void attachToPager(final T pager, final IndicatorAttacher<T> attacher) {
        // The old binding is undone first, so two pagers never drive the same indicator.
        detachFromPager();
        attacher.attach(this, pager);
        currentAttacher = attacher;
        attachRunnable = new Runnable() {
            @Override
            public void run() {
                attachToPager(pager, attacher);
            }
        };
    }

    public void detachFromPager() {
        if (currentAttacher != null) {
            currentAttacher.detach();
            currentAttacher = null;
            attachRunnable = null;
        }
    }

    /** Rebinds to the same pager, e.g. after its adapter's data changed. */
    public void reattach() {
        if (attachRunnable != null) {
            attachRunnable.run();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(dotCount, 0);
        // Three dots at density 2 give 3*12 + 2*16 = 68 pixels plus horizontal padding;
        // resolveSize then applies the parent's limits.
        int width = (int) (count * dotSize + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dotCount <= 0) {
            return;
        }
        float total = dotCount * dotSize + (dotCount - 1) * spacing;
        // Centre of the first dot, with the whole row of width total centred in the view. Dot i
        // lies i steps of dotSize + spacing further right.
        float startX = (getWidth() - total) / 2f + dotSize / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < dotCount; i++) {
            // During a swipe the highlight passes from the current dot to the next. At offset 0.25
            // the current dot gets 75% of the selected color and the next dot 25%.
            float share = i == currentPosition ? 1 - offset : (i == currentPosition + 1 ? offset : 0);
            paint.setColor(blend(dotColor, selectedDotColor, share));
            canvas.drawCircle(startX + i * (dotSize + spacing), cy, dotSize / 2f, paint);
        }
    }

    private static int blend(int from, int to, float share) {
        // Each ARGB channel is interpolated linearly and truncated. Share 0 gives from and share 1
        // gives to.
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * share),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * share),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * share),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * share));
    }
}
