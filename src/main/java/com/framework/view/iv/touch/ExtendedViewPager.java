package com.framework.view.iv.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.framework.view.iv.TouchImageView;

/**
 * 支持TouchImageView缩放滑动后的view定位
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 复写滑动判断
     *
     * @param v        当前item的view
     * @param checkV   是否检查v本身
     * @param dx       水平滑动距离
     * @param x        触点x坐标
     * @param y        触点y坐标
     * @return 是否可继续滑动
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            // Lets a zoomed TouchImageView take the drag while it can still pan in that direction.
            // The pager turns the page only once the image reaches its edge. The sign is flipped
            // because the pager's dx is the finger movement.
            return ((TouchImageView) v).canScrollHorizontallyBy(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
