/*
 * Shows a horizontally scrolling row of equal-width text tabs built from a ViewPager adapter's
 * titles, and draws an indicator bar under them. setViewPager must be called before anything else
 * uses pager: it registers this strip as the pager's page-change listener and builds the tabs.
 * onPageScrolled stores currentPosition and currentPositionOffset, and onDraw reads them to place
 * the bar between two tabs. onPageSelected recolours the titles and centres the chosen tab. The
 * idle scroll state snaps the bar to the pager's current item.
 */
package com.bralevan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralevan.common.R;

/**
 * Tab strip for a ViewPager: one tab per page title of the pager's adapter, an underline under the
 * selected tab that follows the pager's scrolling; a click on a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Sole child of the scroll view, holding one TextView per page; child index equals page
     * position, which onDraw and scrollToChild rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager pager;
    /**
     * Left page of the pair currently on screen, as reported by onPageScrolled;
     * currentPositionOffset is the 0..1 fraction moved towards the next page.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Page whose title gets selectTitleColor; during a drag it can differ from currentPosition.
     */
    private int selectedPosition;
    private int textColor;
    private int selectTitleColor;
    private float textSize;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so the weight-1 tabs share the full width
        // when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.x4);
        tabPadding = getResources().getDimensionPixelSize(R.dimen.x32);
        // Kept in pixels, matching the COMPLEX_UNIT_PX used in updateTabStyles.
        textSize = getResources().getDimensionPixelSize(R.dimen.x32);
        textColor = getResources().getColor(R.color.gray);
        selectTitleColor = getResources().getColor(R.color.color_theme);
        // The bar starts in the selected-title colour; setSelectTitleColor later changes only the
        // titles, not the bar.
        indicatorPaint.setColor(selectTitleColor);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so its page changes no longer move this strip; the new
        // pager must not be null.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        // Starts the bar and the highlighted title on the same page before any scroll event
        // arrives.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles of the pager's adapter. */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter yields zero tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, tabPadding / 2, tabPadding, tabPadding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives equal widths; for example, 4 tabs in a 400px
            // container get 100px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because notifyDataSetChanged adds only TextViews.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? selectTitleColor : textColor);
        }
    }

    /** Title text size in pixels. */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectTitleColor(int color) {
        this.selectTitleColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the line slides from the current tab towards the next one.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Example: current tab 0..100, next tab 100..200, offset 0.25 gives a bar from 25 to
            // 125.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private void scrollToChild(int position) {
        if (position < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(position);
            // Centres the tab; for example, a strip 360px wide and a 120px tab at left 480 scroll
            // to 480 - 120 = 360.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        if (currentPositionOffset == 0f) {
            // Selected without a scroll (e.g. before layout): the line jumps to the tab.
            currentPosition = position;
            invalidate();
        }
        updateTabStyles();
        scrollToChild(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling stops, the bar is set exactly under the pager's current tab with zero
        // offset, discarding any fractional offset left by the last scroll event.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            currentPosition = pager.getCurrentItem();
            currentPositionOffset = 0f;
            invalidate();
        }
    }
}
