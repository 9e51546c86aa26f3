/*
 * Default style for template fields and the page navigator they use. Sizes are read through
 * getDimension, so every size getter returns whole pixels for the current density; colors come
 * from Color constants or parsed strings, and *Res getters return resource ids for the caller to
 * resolve. Many getters are aliases returning the same value under another name. layoutStyle,
 * styleType and mode are the only mutable state; nothing else is cached, so each call reads the
 * resources again.
 */
package com.framework.template.style;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import com.framework.template.R;
import com.framework.template.model.page.GoPageInterface;

/**
 * 模板样式：模板字段读取的尺寸、颜色、对齐方式，以及页面跳转的处理者。
 * Sizes are pixels read from the x-scale dimens; colors are color values, *Res methods give
 * resource ids.
 */
public class TemplateStyle {

    private final Context context;
    /**
     * Null when built with the one-argument constructor, and then all three navigation getters
     * return null.
     */
    private final GoPageInterface navigator;
    /**
     * All three settings start at 2; the getters below say what 1 and 2 select.
     */
    private int layoutStyle = 2;
    private int styleType = 2;
    private int mode = 2;

    public TemplateStyle(Context context, GoPageInterface navigator) {
        this.context = context;
        this.navigator = navigator;
    }

    public TemplateStyle(Context context) {
        this(context, null);
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // ---------- resources

    public int getDimension(int resId) {
        // getDimensionPixelSize rounds to a whole pixel and makes any nonzero size at least one
        // pixel.
        return context.getResources().getDimensionPixelSize(resId);
    }

    public int getDimensionPx(int resId) {
        return getDimension(resId);
    }

    public int getPixelSize(int resId) {
        return getDimension(resId);
    }

    public int getDimensionPixelSize(int resId) {
        return getDimension(resId);
    }

    public int getColorValue(int resId) {
        // Returns an ARGB value, unlike the *Res getters, which return ids.
        return context.getResources().getColor(resId);
    }

    // ---------- navigation

    public GoPageInterface getNavigator() {
        return navigator;
    }

    public GoPageInterface getActionHandler() {
        return navigator;
    }

    public GoPageInterface getActivityNavigator() {
        return navigator;
    }

    // ---------- layout

    /** 1: device widgets are left to the page; 2: item dividers between fields */
    public int getLayoutStyle() {
        return layoutStyle;
    }

    /** 1: plain list; 2: card nodes */
    public int getStyleType() {
        return styleType;
    }

    /** 1: text display; 2: star rating */
    public int getMode() {
        return mode;
    }

    /**
     * Platform color resource ids, so callers resolve them through the resources rather than use
     * them as colors.
     */
    public int getBackgroundResId() {
        return android.R.color.white;
    }

    public int getBackgroundRes() {
        return android.R.color.white;
    }

    public int getItemBackground() {
        return android.R.color.white;
    }

    /** Transparent, which as a gravity is the default (top left). */
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    public int getDividerBackgroundRes() {
        return android.R.color.darker_gray;
    }

    public int getItemDividerBgResId() {
        return android.R.color.darker_gray;
    }

    public int getGroupDividerBgResId() {
        return android.R.color.background_light;
    }

    /**
     * The float size getters still return whole pixels, since they widen the int from
     * getDimension.
     */
    public float getDividerSize() {
        return getDimension(R.dimen.x1);
    }

    public float getItemDividerHeight() {
        return getDimension(R.dimen.x1);
    }

    public float getGroupDividerHeight() {
        return getDimension(R.dimen.x20);
    }

    public int getMinHeight() {
        return getDimension(R.dimen.x88);
    }

    public int getItemMinHeight() {
        return getDimension(R.dimen.x88);
    }

    public int getItemHeight() {
        return getDimension(R.dimen.x88);
    }

    public float getHorizontalPadding() {
        return getDimension(R.dimen.x30);
    }

    public float getVerticalPadding() {
        return getDimension(R.dimen.x20);
    }

    public float getLeftInset() {
        return getDimension(R.dimen.x30);
    }

    public float getBottomInset() {
        return getDimension(R.dimen.x20);
    }

    public float getTitlePaddingLeft() {
        return getDimension(R.dimen.x30);
    }

    public float getRequiredTipWidth() {
        return getDimension(R.dimen.x30);
    }

    public float getLabelPadding() {
        return getDimension(R.dimen.x20);
    }

    public float getLabelRightPadding() {
        return getDimension(R.dimen.x20);
    }

    /**
     * Fixed label column width; the value views take the rest through MATCH_PARENT.
     */
    public int getLabelWidth() {
        return getDimension(R.dimen.x180);
    }

    /** Width of the value views: they fill what the label leaves. */
    public int getValueWidth() {
        // MATCH_PARENT is the LayoutParams constant -1, not a pixel size, so it only works where a
        // layout width is expected.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getContentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Passed as the width of the value view too. */
    public int getContentMargin() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Passed as the width of the value view too. */
    public int getContentTextSize() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public float getMarginRight() {
        return getDimension(R.dimen.x30);
    }

    public float getDrawablePadding() {
        return getDimension(R.dimen.x10);
    }

    public float getSpacing() {
        return getDimension(R.dimen.x20);
    }

    /** Also passed as the gravity of some inner rows: the default gravity. */
    public int getItemSpacing() {
        return Gravity.NO_GRAVITY;
    }

    public int getContentGravity() {
        // All three gravity getters give the same vertically centered, left-aligned value.
        return Gravity.CENTER_VERTICAL | Gravity.LEFT;
    }

    public int getGravity() {
        return Gravity.CENTER_VERTICAL | Gravity.LEFT;
    }

    public int getTextGravity() {
        return Gravity.CENTER_VERTICAL | Gravity.LEFT;
    }

    // ---------- text

    public float getTextSize() {
        return getDimension(R.dimen.x30);
    }

    public float getBaseTextSize() {
        return getDimension(R.dimen.x32);
    }

    public float getLabelTextSize() {
        return getDimension(R.dimen.x30);
    }

    public float getValueTextSize() {
        return getDimension(R.dimen.x30);
    }

    public float getTitleTextSize() {
        return getDimension(R.dimen.x30);
    }

    public float getSubTextSize() {
        return getDimension(R.dimen.x24);
    }

    public float getSmallTextSize() {
        return getDimension(R.dimen.x20);
    }

    public int getTextColor() {
        // Parsed on every call; Color.parseColor throws IllegalArgumentException for a malformed
        // string, so overrides must keep the #RRGGBB form.
        return Color.parseColor("#333333");
    }

    public int getLabelTextColor() {
        return Color.parseColor("#333333");
    }

    public int getTitleTextColor() {
        return Color.parseColor("#333333");
    }

    public int getValueTextColor() {
        return Color.parseColor("#666666");
    }

    public int getContentTextColor() {
        return Color.parseColor("#666666");
    }

    public int getHintTextColor() {
        return Color.parseColor("#999999");
    }

    public int getSubTextColor() {
        return Color.parseColor("#999999");
    }

    public int getRequiredMarkColor() {
        return Color.RED;
    }

    public int getThemeColor() {
        return Color.parseColor("#1E88E5");
    }

    public int getButtonTextColor() {
        return Color.parseColor("#1E88E5");
    }

    public int getLinkColor() {
        return Color.parseColor("#1E88E5");
    }

    /** Appended to the field title in showTip, e.g. "姓名不能为空". */
    public String getTipMessage() {
        // Overriding it changes the empty-field message for every required field at once.
        return "不能为空";
    }

    // ---------- urls

    public String getImageBaseUrl() {
        return "";
    }

    /**
     * Follows getImageBaseUrl unless a subclass overrides it, as PageStyle does with its thumbnail
     * base.
     */
    public String getImageUrlPrefix() {
        return getImageBaseUrl();
    }

    public String getFileBaseUrl() {
        return "";
    }
}
