/*
 * Immutable pixel padding for a widget; note the constructor order is left, right, top, bottom,
 * unlike Android's left, top, right, bottom.
 */
package com.bralevan.common.view.menu;

/**
 * 首页组件的内边距（像素），按 左、右、上、下 的顺序构造
 */
public class WidgetViewPadding {

    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public WidgetViewPadding(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
