/*
 * Draws one rectangle per visible row in a single paint colour and reserves matching space in the
 * layout. Subclasses decide where the rectangle sits and which side the space goes to. onDraw and
 * getItemOffsets apply the same skip rule, so space is reserved exactly where a line is drawn.
 */
package com.framework.lib.adapter.recycler.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider line after each list row but the last, in one colour and size; subclasses place the
 * line and reserve its space.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint mPaint = new Paint();
    protected final int mSize;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        mPaint.setColor(builder.color);
        mSize = builder.size;
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The last adapter position has no divider, and children with NO_POSITION, such as
            // rows being removed, are skipped; with 5 items, lines appear below positions 0 to 3.
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
                continue;
            }
            c.drawRect(getDividerBound(position, parent, child), mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
            // Rows that get no divider also get no space.
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    public static class Builder<T extends Builder> {
        protected final Context mContext;
        private int color;
        /**
         * color stays 0 unless colorResId is called, and size stays one pixel unless sizeResId is
         * called.
         */
        private int size = 1;

        public Builder(Context context) {
            mContext = context;
        }

        @SuppressWarnings("unchecked")
        public T colorResId(int colorId) {
            color = ContextCompat.getColor(mContext, colorId);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T sizeResId(int sizeId) {
            // The dimension is converted to whole pixels for the current display.
            size = mContext.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }
    }
}
