/*
 * Adapts a page's own style values to the accessors that template fields read from TemplateStyle.
 * Subclasses supply every abstract getter, and the overrides at the end route the template's names
 * onto them, so dividers, padding, minimum heights and text colors all come from the page. Several
 * template getters share one page value: both divider heights use getLineHeight and both minimum
 * heights use getRowHeight. getDimen and getColor are shorthands for the inherited resource
 * readers, giving whole pixels and color values.
 */
package com.framework.template.style;

import android.content.Context;

import com.framework.template.model.page.GoPageInterface;

/**
 * 页面样式：业务页面给出的颜色、尺寸，映射到模板字段读取的样式
 */
public abstract class PageStyle extends TemplateStyle {

    public PageStyle(Context context, GoPageInterface page) {
        super(context, page);
    }

    public PageStyle(Context context) {
        super(context);
    }

    /**
     * Whole pixels, read through getDimensionPixelSize in TemplateStyle.
     */
    protected int getDimen(int resId) {
        return getDimension(resId);
    }

    /**
     * Gives an ARGB value, not a resource id like the abstract *Res getters below.
     */
    protected int getColor(int resId) {
        return getColorValue(resId);
    }

    /**
     * A resource id; it also colors the band between field groups through getGroupDividerBgResId.
     */
    public abstract int getPageBackgroundRes();

    public abstract int getItemBackgroundRes();

    public abstract int getDrawableColorRes();

    public abstract int getDividerColorRes();

    /**
     * Redeclared abstract so every page supplies an item height instead of inheriting the default.
     */
    @Override
    public abstract int getItemHeight();

    public abstract int getItemWidth();

    public abstract int getRowHeight();

    public abstract float getBottomTextSize();

    public abstract int getBottomTextColor();

    public abstract float getRightTextSize();

    public abstract int getRightTextColor();

    public abstract int getRightHintColor();

    public abstract int getRightHighlightColor();

    public abstract float getLineMargin();

    public abstract float getLineHeight();

    public abstract float getLinePaddingLeft();

    public abstract float getLinePaddingTop();

    public abstract float getLineSpacing();

    public abstract int getColumnCount();

    public abstract int getUpTextColor();

    public abstract int getUpSecondaryColor();

    public abstract int getUpHighlightColor();

    public abstract int getUpPadding();

    @Override
    public abstract String getImageBaseUrl();

    /**
     * Becomes the template's image URL prefix in getImageUrlPrefix, replacing the default that
     * follows getImageBaseUrl.
     */
    public abstract String getThumbnailBaseUrl();

    public abstract String getEmptyText();

    public abstract String getEmptyDataTip();

    @Override
    public abstract int getContentGravity();

    public abstract int getDisplayMode();

    // ---------- the template fields read these

    @Override
    public int getBackgroundResId() {
        return getPageBackgroundRes();
    }

    @Override
    public int getBackgroundRes() {
        return getItemBackgroundRes();
    }

    @Override
    public int getItemBackground() {
        return getItemBackgroundRes();
    }

    @Override
    public int getDividerBackgroundRes() {
        return getDividerColorRes();
    }

    @Override
    public int getItemDividerBgResId() {
        return getDividerColorRes();
    }

    /**
     * Groups are separated by a band in the page background, while dividers inside a group use the
     * divider color.
     */
    @Override
    public int getGroupDividerBgResId() {
        return getPageBackgroundRes();
    }

    @Override
    public float getDividerSize() {
        return getLineHeight();
    }

    @Override
    public float getItemDividerHeight() {
        return getLineHeight();
    }

    /**
     * The gap between groups is the line margin; a divider inside a group is getLineHeight thick.
     */
    @Override
    public float getGroupDividerHeight() {
        return getLineMargin();
    }

    @Override
    public int getMinHeight() {
        return getRowHeight();
    }

    @Override
    public int getItemMinHeight() {
        return getRowHeight();
    }

    @Override
    public float getHorizontalPadding() {
        return getLinePaddingLeft();
    }

    @Override
    public float getVerticalPadding() {
        return getLinePaddingTop();
    }

    @Override
    public float getValueTextSize() {
        return getRightTextSize();
    }

    @Override
    public int getValueTextColor() {
        return getRightTextColor();
    }

    @Override
    public int getHintTextColor() {
        return getRightHintColor();
    }

    @Override
    public float getLabelTextSize() {
        return getBottomTextSize();
    }

    @Override
    public int getLabelTextColor() {
        return getBottomTextColor();
    }

    /**
     * The template's theme color is the page's up text color value.
     */
    @Override
    public int getThemeColor() {
        return getUpTextColor();
    }

    /**
     * Ignores the layoutStyle field of TemplateStyle, so setLayoutStyle has no effect on what a
     * page style returns here.
     */
    @Override
    public int getLayoutStyle() {
        return getDisplayMode();
    }

    @Override
    public String getImageUrlPrefix() {
        return getThumbnailBaseUrl();
    }
}
