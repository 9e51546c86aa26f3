/*
 * Places radio group children left to right and wraps to a new row when the next child would pass
 * the group's width. onMeasure and onLayout walk the visible children with the same row
 * arithmetic. Each child counts its measured size plus its right and bottom margins. A row's
 * bottom is the current child's height times the row number, so the rows line up only when
 * children share one height.
 */
package com.bralevan.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 流式布局的RadioGroup
 */
public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();

        int rowWidth = 0;   // 当前行的宽度
        int rowHeight = 0;  // 当前行的高度
        int height = 0;     // 所有行的高度总和

        int row = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // 测量子View
            child.measure(0, 0);
            // After measure(0, 0), with UNSPECIFIED specs, each child has its natural size
            // whatever the group's width.
            RadioGroup.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + layoutParams.bottomMargin;

            rowWidth += childWidth;
            rowHeight = childHeight * (row + 1);

            // For example, in a width of 300 with children 120 wide, the third child brings
            // rowWidth to 360. It therefore starts row 1 with rowWidth 120, and rowHeight becomes
            // twice the child height.
            if (rowWidth > width) {
                rowWidth = childWidth;

                row++;
                rowHeight = childHeight * (row + 1);
            }

            // The measured height is the bottom of the last visible child's row. No visible
            // children give a height of zero.
            height = rowHeight;

        }

        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int parentWidth = r - l;

        int rowWidth = 0;   // 当前行的宽度
        int rowHeight = 0;  // 当前行的高度

        int row = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RadioGroup.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + layoutParams.bottomMargin;
            rowWidth += childWidth;
            rowHeight = childHeight * (row + 1);

            if (rowWidth > parentWidth) {
                rowWidth = childWidth;
                row++;
                rowHeight = childHeight * (row + 1);
            }

            // rowWidth and rowHeight are the child's right and bottom edges including margins. For
            // example, with no margins, the third 120 by 50 child in a 300-wide group is placed at
            // (0, 50, 120, 100).
            child.layout(rowWidth - childWidth, rowHeight - childHeight,
                    rowWidth - layoutParams.rightMargin, rowHeight - layoutParams.bottomMargin);
        }

    }
}
