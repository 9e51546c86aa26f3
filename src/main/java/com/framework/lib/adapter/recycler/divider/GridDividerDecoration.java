/*
 * Reserves and paints grid dividers in a RecyclerView laid out by a GridLayoutManager, using the
 * providers, orientation and last-divider flag held by DividerDecoration. getItemOffsets reserves
 * gap space around each item from its adapter position, span count and the size and margin
 * providers. onDraw then paints into those gaps, choosing drawVertical or drawHorizontal by
 * mOrientation. Both paths end in drawDivider, which paints either a provided drawable or a
 * colored rectangle, while isLastRaw and isLastColum decide which edges get no gap. Instances come
 * only from Builder.build, which runs checkSettings first.
 */
package com.framework.lib.adapter.recycler.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 宫格 Grid 线
 * 默认使用 {@link Builder}
 */
public class GridDividerDecoration extends DividerDecoration {

    private GridDividerDecoration(final Builder builder) {
        super(builder);
    }
    /**
     * Returns early when getOrientation reports true or no divider type is set. Otherwise
     * mOrientation 0 (LinearLayoutManager.HORIZONTAL) selects the horizontal-grid path and any
     * other value selects the vertical one. reverseLayout is read once per frame.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (getOrientation(parent)) {
            return;
        }

        if (mDividerType == null) {
            return;
        }
        c.save();
        boolean reverseLayout = isReverseLayout(parent);
        if (mOrientation == 0) {
            drawHorizontal(c, parent, reverseLayout);
        } else {
            drawVertical(c, parent, reverseLayout);
        }
    }

    /**
     * Paints dividers for a vertically scrolling grid, where spans are columns. For each attached
     * child it recomputes the left and right spaces getItemOffsets reserved, draws a vertical
     * segment in each, and draws a horizontal line along the bottom edge, or the top edge when
     * reversed. mBounds is reused as scratch for every child's decorated bounds.
     */
    private void drawVertical(Canvas c, RecyclerView parent, boolean reverseLayout) {
        final int spanCount = getSpanCount(parent);
        final int childCount = parent.getChildCount();
        final int itemCount = parent.getAdapter().getItemCount();
        View child;
        int idx, left, top, right, bottom, dividerSize;
        boolean lastRaw;
        // Carries the right-segment width computed for an earlier child into later iterations. A
        // negative value shifts the next left segment right by its magnitude.
        int childLastLeftLeftSpace = 0;
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            idx = parent.getChildAdapterPosition(child);
            // Gives a 1-based column and treats every item as filling one span. Position 4 in a
            // 3-span grid is column 2.
            int column = idx % spanCount + 1;

            parent.getDecoratedBoundsWithMargins(child, mBounds);
            lastRaw = isLastRaw(parent, idx, spanCount, itemCount);

            dividerSize = 0;
            int dividerLeftMargin = 0, dividerTopMargin = 0, dividerRightMargin = 0, dividerBottomMargin = 0;

            if (mSizeProvider != null) {
                dividerSize = mSizeProvider.dividerSize(idx, parent);
            }

            if (mMarginProvider != null) {
                dividerLeftMargin = mMarginProvider.dividerLeftMargin(idx, parent);
                dividerTopMargin = mMarginProvider.dividerTopMargin(idx, parent);
                dividerRightMargin = mMarginProvider.dividerRightMargin(idx, parent);
                dividerBottomMargin = mMarginProvider.dividerBottomMargin(idx, parent);
            }

            // Total width of one column gap: the line plus both side margins.
            int deltaForSupportMargin = (dividerLeftMargin + dividerSize + dividerRightMargin);

            // Spreads the gaps so each item loses about the same width. With 3 spans and a gap of
            // 12, columns 1, 2 and 3 get left spaces 0, 4, 8 and right spaces 8, 4, 0, so each
            // neighbouring pair adds up to 12. Integer division rounds down.
            int childLeftSpace = (column - 1) * deltaForSupportMargin / spanCount;
            int childRightSpace = (spanCount - column) * deltaForSupportMargin / spanCount;

            if (childLeftSpace > 0) {
                // The right margin is taken off the left space. With margins of 4, column 2 gets 4
                // - 4 = 0 and draws nothing, while column 3 draws a 4-px segment at its left edge.
                int lineLeftSpace = childLeftSpace - dividerRightMargin;
                if (lineLeftSpace > 0) {
                    //画左间隔线
                    left = ((childLastLeftLeftSpace >= 0) ? mBounds.left : mBounds.left + Math.abs(childLastLeftLeftSpace )) ;
                    right = left + lineLeftSpace;
                    if (reverseLayout) {
                        bottom = mBounds.bottom;
                        // When the last row shows its divider, the vertical segment is shortened
                        // by the bottom margin at the bottom, or at the top when reversed.
                        top = mBounds.top + ((mShowLastDivider && lastRaw) ? dividerBottomMargin : 0);
                    } else {
                        top = mBounds.top;
                        bottom = mBounds.bottom - ((mShowLastDivider && lastRaw) ? dividerBottomMargin : 0);
                    }
                    drawDivider(parent, c, idx, left, top, right, bottom);
                }
            }

            // The final adapter item gets no right segment, and childLastLeftLeftSpace keeps its
            // earlier value.
            if (idx < itemCount - 1) {// not last item
                if (childRightSpace > 0) {
                    // Right space minus left margin. With a right space of 8 and a left margin of
                    // 4, column 1 draws a 4-px segment flush with its right edge, next to column
                    // 2's reserved left space.
                    childLastLeftLeftSpace = childRightSpace - dividerLeftMargin;
                    if (childLastLeftLeftSpace > 0) {
                        //画右间隔线
                        right = mBounds.right;
                        left = right - childLastLeftLeftSpace;
                        if (reverseLayout) {
                            bottom = mBounds.bottom;
                            top = mBounds.top + ((mShowLastDivider && lastRaw) ? dividerBottomMargin : 0);
                        } else {
                            top = mBounds.top;
                            bottom = mBounds.bottom - ((mShowLastDivider && lastRaw) ? dividerBottomMargin : 0);
                        }
                        drawDivider(parent, c, idx, left, top, right, bottom);
                    }
                }
            }

            // Rows other than the last always get a horizontal line. The last row gets one only
            // when mShowLastDivider is set, which matches the bottom offset from getItemOffsets.
            if (!lastRaw || mShowLastDivider) {

                //画上下间隔线,水平线只做padding，不做margin
                left = mBounds.left;
                right = mBounds.right;
                if (reverseLayout) {
                    // When reversed, the line sits dividerTopMargin below the top. Otherwise it
                    // sits dividerBottomMargin above the bottom, inside the row gap.
                    top = mBounds.top + dividerTopMargin;
                    bottom = top + dividerSize;
                } else {
                    bottom = mBounds.bottom - dividerBottomMargin;
                    top = bottom - dividerSize;
                }

                drawDivider(parent, c, idx, left, top, right, bottom);
            }
        }

    }


    /**
     * Paints dividers for a horizontally scrolling grid, where spans are rows. Items outside the
     * last column get a vertical line dividerSize wide, inset by the right margin from their right
     * edge, or by the left margin from their left edge when reversed. Items outside the bottom
     * span get a full-width horizontal line above the bottom margin, and so do all items when
     * mShowLastDivider is set.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent, boolean reverseLayout) {
        final int spanCount = getSpanCount(parent);
        final int childCount = parent.getChildCount();
        final int itemCount = parent.getAdapter().getItemCount();
        View child;
        int idx, left, top, right, bottom, dividerSize;
        boolean lastRaw, lastColum;
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            idx = parent.getChildAdapterPosition(child);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            lastRaw = isLastRaw(parent, idx, spanCount, itemCount);
            lastColum = isLastColum(parent, idx, spanCount, itemCount);
            dividerSize = 0;
            int dividerLeftMargin = 0, dividerRightMargin = 0, dividerBottomMargin = 0;
            if (mSizeProvider != null) {
                dividerSize = mSizeProvider.dividerSize(idx, parent);
            }

            if (mMarginProvider != null) {
                dividerLeftMargin = mMarginProvider.dividerLeftMargin(idx, parent);
                dividerRightMargin = mMarginProvider.dividerRightMargin(idx, parent);
                dividerBottomMargin = mMarginProvider.dividerBottomMargin(idx, parent);
            }

            if (!lastColum) {

                top = mBounds.top;
                // On bottom-span items whose last divider is shown, the vertical line is shortened
                // by the bottom margin.
                bottom = mBounds.bottom - ((mShowLastDivider && lastRaw) ? dividerBottomMargin : 0);
                if (reverseLayout) {
                    left = mBounds.left + dividerLeftMargin;
                    right = left + dividerSize;
                } else {
                    right = mBounds.right - dividerRightMargin;
                    left = right - dividerSize;
                }

                drawDivider(parent, c, idx, left, top, right, bottom);
            }

            if (!lastRaw || mShowLastDivider) {

                left = mBounds.left;
                right = mBounds.right;

                bottom = mBounds.bottom - dividerBottomMargin;
                top = bottom - dividerSize;

                drawDivider(parent, c, idx, left, top, right, bottom);
            }
        }

    }

    /**
     * When the type is DRAWABLE, fills the rectangle with the drawable that mDrawableProvider
     * returns for this position. Otherwise it sets mPaint to the provider's color and draws a
     * rectangle. The matching provider must be non-null.
     */
    private void drawDivider(RecyclerView parent, Canvas c, int idx, int left, int top, int right, int bottom) {

        if (mDividerType == DividerType.DRAWABLE) {
            Drawable drawable = mDrawableProvider.drawableProvider(idx, parent);
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        } else {
            mPaint.setColor(mColorProvider.dividerColor(idx, parent));
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Reserves the gaps that onDraw paints into. When getOrientation reports true it returns at
     * once and leaves outRect untouched. Unlike the draw paths, it reads mMarginProvider with no
     * null check, so a margin provider must be set.
     */
    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {

        if (getOrientation(parent)) {
            return;
        }
        int idx = parent.getChildAdapterPosition(itemView);

        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        boolean reverseLayout = isReverseLayout(parent);

        int dividerSize = 0;
        if (mSizeProvider != null) {
            dividerSize = mSizeProvider.dividerSize(idx, parent);
        }
        boolean lastRaw = isLastRaw(parent, idx, spanCount, itemCount);

        int deltaForSupportMargin = (mMarginProvider.dividerLeftMargin(idx, parent) + dividerSize + mMarginProvider.dividerRightMargin(idx, parent));
        // Height of one row gap: the line plus the top and bottom margins. The whole amount goes
        // on one side of the item.
        int deltaForSupportMarginY = (dividerSize + mMarginProvider.dividerTopMargin(idx, parent) + mMarginProvider.dividerBottomMargin(idx, parent));

        // 水平线，处理垂线,间隔
        if (LinearLayoutManager.VERTICAL == mOrientation) {

            // Uses the same column split as drawVertical, so the segments drawn there land inside
            // these offsets.
            int column = idx % spanCount + 1;

            int leftSpace = (column - 1) * deltaForSupportMargin / spanCount;
            int rightSpace = (spanCount - column) * deltaForSupportMargin / spanCount;

            if (reverseLayout) {
                outRect.set(leftSpace, ((!lastRaw || mShowLastDivider) ? deltaForSupportMarginY : 0), rightSpace, 0);
            } else {
                outRect.set(leftSpace, 0, rightSpace, ((!lastRaw || mShowLastDivider) ? deltaForSupportMarginY : 0));
            }

        }// 垂线，处理水平线，间隔
        else {
            // The full column gap goes to the right of each item, or to the left when reversed,
            // except in the last column. The row gap always goes below the item, except for the
            // bottom span when mShowLastDivider is off.
            boolean lastColum = isLastColum(parent, idx, spanCount, itemCount);
            if (reverseLayout) {
                outRect.set(lastColum ? 0 : deltaForSupportMargin, 0, 0, ((!lastRaw || mShowLastDivider) ? deltaForSupportMarginY : 0));
            } else {
                outRect.set(0, 0, lastColum ? 0 : deltaForSupportMargin, ((!lastRaw || mShowLastDivider) ? deltaForSupportMarginY : 0));
            }

        }

    }

    /**
     * Returns -1 for any non-grid layout manager, so the modulo arithmetic in the callers assumes
     * a GridLayoutManager.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager){
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return -1;
    }

    /**
     * In a vertical grid, every lineCount-th position ends a row, for example indices 2, 5 and 8
     * with 3 spans. Non-grid managers always give false.
     */
    private boolean isLastColum(RecyclerView parent, int idx, int lineCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (mOrientation == 0) {
                // For a horizontal grid, every item in the final group of up to lineCount
                // positions counts as the last column. With 10 items and 3 spans, only index 9
                // qualifies. With 9 items, indices 6 to 8 do.
                return (idx >= (itemCount - ((itemCount - 1) % lineCount + 1)));
            } else {
                return ((idx + 1) % lineCount == 0);
            }
        }

        return false;
    }

    /**
     * In a horizontal grid, the last span of each column is the bottom row, for example positions
     * 2, 5 and 8 with 3 spans. Non-grid managers always give false.
     */
    private boolean isLastRaw(RecyclerView parent, int idx, int lineCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (mOrientation == 0) {
                return ((idx + 1) % lineCount == 0);
            } else {
                // Same threshold rule as the horizontal last column. A count that divides evenly
                // by lineCount marks the final lineCount positions as last.
                return (idx >= (itemCount - ((itemCount - 1) % lineCount + 1)));
            }
        }

        return false;
    }

    /**
     * The private constructor leaves factory as the only entry point. build validates the settings
     * through checkSettings before it creates the decoration.
     */
    public static class Builder extends DividerDecoration.Builder<GridDividerDecoration.Builder> {
        private Builder() {
            super();
        }

        public static GridDividerDecoration.Builder factory() {
            return new GridDividerDecoration.Builder();
        }

        public GridDividerDecoration build() {
            checkSettings();
            return new GridDividerDecoration(this);
        }
    }
}
