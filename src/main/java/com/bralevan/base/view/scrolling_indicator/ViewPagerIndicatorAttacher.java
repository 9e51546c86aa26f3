/*
 * Keeps a ScrollingPagerIndicator in step with a ViewPager. attach reads the adapter's page count
 * and current item into the indicator, then registers two listeners: an adapter observer that
 * calls indicator.reattach() on any data change, and a page listener that forwards scroll offsets
 * and re-syncs on selection. detach unregisters both, using the adapter and pager stored by
 * attach, so it must come after attach.
 */
package com.bralevan.base.view.scrolling_indicator;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicatorAttacher extends IndicatorAttacher<ViewPager> {

    private PagerAdapter adapter;
    private ViewPager viewPager;

    private DataSetObserver adapterObserver;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void attach(final ScrollingPagerIndicator indicator, ViewPager viewPager) {
        adapter = viewPager.getAdapter();

        // An adapter is required because the dot count comes from it; without one, nothing is
        // registered and the call fails.
        if (adapter == null) {
            throw new IllegalStateException("Set adapter before call attachToPager() method");
        }

        this.viewPager = viewPager;

        updateIndicator(indicator);

        // Invalidation is routed through onChanged, so both kinds of data change end in a full
        // reattach rather than a partial update.
        adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                indicator.reattach();
            }

            @Override
            public void onInvalidated() {
                onChanged();
            }
        };
        adapter.registerDataSetObserver(adapterObserver);

        pageChangeListener = new ViewPager.OnPageChangeListener() {

            // Only jump to the selected page while the pager is not being dragged or settling
            boolean idle = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateIndicatorOnScroll(indicator, position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // While dragging or settling, onPageScrolled already moves the indicator, so
                // re-syncing here is skipped until the scroll state returns to idle.
                if (idle) updateIndicator(indicator);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                idle = state == ViewPager.SCROLL_STATE_IDLE;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void detach() {
        // Relies on the adapter, pager and listeners stored by attach.
        adapter.unregisterDataSetObserver(adapterObserver);
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    private void updateIndicator(ScrollingPagerIndicator indicator) {
        // The dot count is the adapter's count at the moment of the call; later changes reach the
        // indicator through the observer's reattach.
        indicator.setDotCount(adapter.getCount());
        indicator.setCurrentPosition(viewPager.getCurrentItem());
    }
}
