/*
 * Keeps the same toolbar style state as the menu variant but extends RequestWidget, so
 * request-driven toolbars share it. Subclasses get the status bar height, the theme, transparent
 * and plain text colours, and the bottom line colour, height and margin. readStyleAttributes fills
 * them from a Bundle, with a default for each missing key; until it is called, every field is 0.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroup;

/**
 * 抽象的状态栏标签
 */
public abstract class AbsToolbarRequestView extends RequestWidget {

    protected int statusBarHeight;
    protected int themeTextColor;
    protected int transparentTextColor;
    protected int textColor;
    protected int bottomLineColor;
    protected int bottomLineHeight;
    protected int bottomLineMargin;

    public AbsToolbarRequestView(Context context) {
        super(context);
    }

    public AbsToolbarRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsToolbarRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsToolbarRequestView(Context context, MenuInfoGroup groupInfo, WidgetViewPadding padding, Bundle attrs) {
        super(context, groupInfo, padding, attrs);
    }

    /**
     * The status bar dimen is resolved by name from the "android" package instead of through an R
     * constant. The height and margin values are read with getColorValue, falling back to the x1
     * pixel size and to 0.
     */
    protected final void readStyleAttributes(Bundle attrs) {
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);//状态栏高度
        themeTextColor = getColorRes(attrs, "themeTextColor", R.color.white);//主题色字体
        transparentTextColor = getColorRes(attrs, "transparentTextColor", R.color.white);//透明色字体
        textColor = getColorRes(attrs, "textColor", R.color.gray1);//字体颜色
        bottomLineColor = getColorRes(attrs, "bottomLineColor", R.color.gray5);//底部线颜色
        bottomLineHeight = getColorValue(attrs, "bottomLineHeight", getResources().getDimensionPixelSize(R.dimen.x1));//底部线高度
        bottomLineMargin = getColorValue(attrs, "bottomLineMargin", 0);//底部线左右边距
    }
}
