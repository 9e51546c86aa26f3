/*
 * Holds the state shared by list dividers. A builder fills per-position providers for colour,
 * drawable, size and margins, and the decoration copies them at construction so subclasses can
 * query them for each row. Before drawing, a subclass reads the layout manager's orientation and
 * reverse flag through the helpers here. checkSettings fills any missing provider, so a builder
 * that has run it hands over no null colour, size or margin provider.
 */
package com.framework.lib.adapter.recycler.divider;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the dividers drawn between list cells: per-position colour or drawable, size and
 * margins, with the list's orientation read from its layout manager.
 */
public abstract class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = Color.parseColor("#E5E5E5");

    protected enum DividerType {
        DRAWABLE, COLOR
    }

    protected final Rect mBounds = new Rect();
    protected final Paint mPaint = new Paint();
    protected DividerType mDividerType;
    /**
     * Vertical until getOrientation reads the layout manager.
     */
    protected int mOrientation = LinearLayoutManager.VERTICAL;
    protected boolean mShowLastDivider;
    protected ColorProvider mColorProvider;
    protected DrawableProvider mDrawableProvider;
    protected SizeProvider mSizeProvider;
    protected MarginProvider mMarginProvider;

    /**
     * Providers are taken as the builder holds them at this moment, so checkSettings must run
     * before construction for the defaults to apply.
     */
    protected DividerDecoration(Builder<?> builder) {
        mDividerType = builder.dividerType;
        mShowLastDivider = builder.showLastDivider;
        mColorProvider = builder.colorProvider;
        mDrawableProvider = builder.drawableProvider;
        mSizeProvider = builder.sizeProvider;
        mMarginProvider = builder.marginProvider;
    }

    /**
     * Reads the orientation of the list's layout manager into mOrientation.
     *
     * @return true when the list has no linear or grid layout manager, so nothing is drawn
     */
    protected boolean getOrientation(RecyclerView parent) {
        // GridLayoutManager extends LinearLayoutManager, so grids are covered too; any other
        // manager leaves mOrientation unchanged and returns true.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            mOrientation = ((LinearLayoutManager) layoutManager).getOrientation();
            return false;
        }
        return true;
    }

    protected boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // False for any manager that is not linear or grid.
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerTopMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);

        int dividerBottomMargin(int position, RecyclerView parent);
    }

    public static class Builder<T extends Builder> {
        private DividerType dividerType;
        private boolean showLastDivider;
        private ColorProvider colorProvider;
        private DrawableProvider drawableProvider;
        private SizeProvider sizeProvider;
        private MarginProvider marginProvider;

        protected Builder() {
        }

        /**
         * Fills what was not set: a light grey line of one pixel with no margins.
         */
        protected void checkSettings() {
            // Only settings that are still null are filled, so providers set earlier take
            // precedence.
            if (dividerType == null) {
                // A drawable provider that was given selects DRAWABLE; otherwise COLOR.
                dividerType = drawableProvider != null ? DividerType.DRAWABLE : DividerType.COLOR;
            }
            if (colorProvider == null) {
                // By default every position gets DEFAULT_COLOR.
                colorProvider = new ColorProvider() {
                    @Override
                    public int dividerColor(int position, RecyclerView parent) {
                        return DEFAULT_COLOR;
                    }
                };
            }
            if (sizeProvider == null) {
                // The default size is one pixel for every position.
                sizeProvider = new SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        return 1;
                    }
                };
            }
            if (marginProvider == null) {
                // The default margins are zero on all four sides.
                marginProvider = new MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        return 0;
                    }

                    @Override
                    public int dividerTopMargin(int position, RecyclerView parent) {
                        return 0;
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }

                    @Override
                    public int dividerBottomMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                };
            }
        }
    }
}
