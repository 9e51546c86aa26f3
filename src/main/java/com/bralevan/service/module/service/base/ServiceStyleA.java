/*
 * Supplies fixed values for PageStyle: white page and item backgrounds, light gray drawable and
 * divider colors, row and item heights, and text sizes and colors for the bottom, right and up
 * areas. It also gives line spacing, a 4-column count, image base addresses and placeholder texts.
 * Each getter returns a constant or looks up one resource through getDimen or getColor, so no
 * getter depends on runtime state.
 */
package com.bralevan.service.module.service.base;

import android.content.Context;
import android.view.Gravity;

import com.bralevan.service.R;
import com.framework.template.model.page.GoPageInterface;
import com.framework.template.style.PageStyle;

/**
 * 模板样式A
 */
public class ServiceStyleA extends PageStyle {

	/**
	 * Passes both the context and the navigator to PageStyle.
	 */
	public ServiceStyleA(Context context, GoPageInterface page) {
		super(context, page);
	}


    /**
     * For callers that have no GoPageInterface to pass.
     */
    public ServiceStyleA(Context context) {
        super(context);
    }

    /******draw*********/
    @Override
    public int getPageBackgroundRes() {
        // Returns a color resource id, not a resolved color, while the text color getters resolve
        // theirs through getColor; the two kinds are not interchangeable.
        return R.color.white;
    }

    @Override
    public int getItemBackgroundRes() {
        return R.color.white;
    }
    
	//----------------drawable
	
    @Override
    public int getDrawableColorRes() {
        return R.color.more_light_gray;
    }

    @Override
    public int getDividerColorRes() {
        return R.color.divider_color_l;
    }

    //----------------base
    
    @Override
    public int getItemHeight() {
        // Heights, sizes and paddings are resolved from dimension resources through getDimen.
        return getDimen(R.dimen.x188);
    }
    
    @Override
    public int getItemWidth() {
        return -1;
    }

    @Override
    public int getRowHeight() {
        return getDimen(R.dimen.x88);
    }

    /********bottom********/
    
    @Override
    public float getBottomTextSize() {
        return getDimen(R.dimen.x32);
    }

    @Override
    public int getBottomTextColor() {
        return getColor(R.color.gray1);
    }

    //---------right
    
    @Override
    public float getRightTextSize() {
        return getDimen(R.dimen.x32);
    }

    @Override
    public int getRightTextColor() {
        return getColor(R.color.gray1);
    }

    @Override
    public int getRightHintColor() {
        return getColor(R.color.gray4);
    }

    @Override
    public int getRightHighlightColor() {
        return getColor(R.color.color_s2);
    }

    //--------line
    
    @Override
    public float getLineMargin() {
        return getDimen(R.dimen.x20);
    }

    @Override
    public float getLineHeight() {
        return getDimen(R.dimen.x1);
    }

    @Override
    public float getLinePaddingLeft() {
        return getDimen(R.dimen.x30);
    }

    @Override
    public float getLinePaddingTop() {
        return getDimen(R.dimen.x20);
    }

    @Override
    public float getLineSpacing() {
        return getDimen(R.dimen.x22);
    }

    @Override
    public int getColumnCount() {
        // Fixed at 4 columns, whereas ServiceStyleC returns 0.
        return 4;
    }

    //-------------up
    @Override
    public int getUpTextColor() {
        return getColor(R.color.color_theme);
    }

    @Override
    public int getUpSecondaryColor() {
        return getColor(R.color.color_s3);
    }

    @Override
    public int getUpHighlightColor() {
        return getColor(R.color.color_theme);
    }

    @Override
    public int getUpPadding() {
        return getDimen(R.dimen.x20);
    }

    @Override
    public String getImageBaseUrl() {
        // Base address for full images; the thumbnail base below is this address with a /small
        // path added.
        return "https://pic.estate.example";
    }
    @Override
    public String getThumbnailBaseUrl() {
        return "https://pic.estate.example/small";
    }

    @Override
    public String getEmptyText() {
        // Chinese text meaning "none yet".
        return "暂无";
    }

    @Override
    public String getEmptyDataTip() {
        // Chinese text meaning "initial data is empty".
        return "初始化数据为空";
    }
    
    
    @Override
    public int getContentGravity() {
        return Gravity.TOP | Gravity.LEFT;
    }


    @Override
    public int getDisplayMode() {
        // The same display mode value as ServiceStyleB; ServiceStyleC returns 1.
        return 2;
    }
	
}
