/*
 * Shrinks ViewPager pages as they move away from the centre. It works out each page's offset from
 * the pager's scroll position and padding rather than from the supplied position argument.
 */
package com.bralevan.common.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AdvertTransFormer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE_X = 0.94f;
    private static final float MIN_SCALE_Y = 0.89f;
    private static final float MAX_ALPHA   = 1.0f;

    private ViewPager viewPager;

    public AdvertTransFormer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override public void transformPage(View page, float position) {

        float pageOffset = getPageOffset(viewPager, page);
        if (pageOffset >= -1 && pageOffset <= 1) {
            // Scale moves linearly from 1 at offset 0 down to the minimum at offset ±1; for
            // example, offset 0.5 gives scaleX 0.94 + 0.5 × 0.06 = 0.97 and scaleY 0.945.
            float scaleX = MIN_SCALE_X + (1 - Math.abs(pageOffset)) * (1 - MIN_SCALE_X);
            float scaleY = MIN_SCALE_Y + (1 - Math.abs(pageOffset)) * (1 - MIN_SCALE_Y);
            float alpha = MAX_ALPHA + (1 - Math.abs(pageOffset)) * (MAX_ALPHA - MAX_ALPHA);
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
            page.setAlpha(alpha);
        } else {
            // Pages more than one width away keep the minimum scale.
            page.setScaleX(MIN_SCALE_X);
            page.setScaleY(MIN_SCALE_Y);
            page.setAlpha(MAX_ALPHA);
        }
    }

    /**
     * 获取页面相对于 ViewPager 当前滚动位置的偏移量，以可用内容宽度为单位
     */
    private float getPageOffset(ViewPager view, View page) {
        // Offset is measured in content widths: with a content width of 1000 and a left edge 500
        // past the scroll position, the result is 0.5.
        int width   = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int offset  = page.getLeft() - view.getScrollX() - view.getPaddingLeft();
        return (float) offset / width;
    }
}
