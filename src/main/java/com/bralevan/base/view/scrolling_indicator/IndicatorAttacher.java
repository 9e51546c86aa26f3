/*
 * A subclass connects one pager type to the indicator in attach and undoes it in detach. The
 * shared helper clamps the scroll fraction before forwarding it.
 */
package com.bralevan.base.view.scrolling_indicator;

/**
 * Binds a {@link ScrollingPagerIndicator} to a pager of type T and keeps its dots in step.
 */
public abstract class IndicatorAttacher<T> {

    public abstract void attach(ScrollingPagerIndicator indicator, T pager);

    public abstract void detach();

    /**
     * Moves the highlight between the page at position and the next one, by the scrolled share.
     */
    protected void updateIndicatorOnScroll(ScrollingPagerIndicator indicator, int position, float positionOffset) {
        // For example, -0.2 becomes 0 and 1.3 becomes 1.
        if (positionOffset < 0) {
            positionOffset = 0;
        } else if (positionOffset > 1) {
            positionOffset = 1;
        }
        indicator.onPageScrolling(position, positionOffset);
    }
}
