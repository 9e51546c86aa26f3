/*
 * A flatter PageStyle variant with display mode 1, an x168 item height, x30 text sizes, a gray2
 * bottom text color, grayC hints and tighter x9 line spacing. Drawable and divider colors, row
 * height, line margin, line height and column count all return 0 instead of resource values. It
 * has a single constructor, so a GoPageInterface is always passed to PageStyle.
 */
package com.bralevan.service.module.service.base;

import android.content.Context;
import android.view.Gravity;

import com.bralevan.service.R;
import com.framework.template.model.page.GoPageInterface;
import com.framework.template.style.PageStyle;

/**
 * 模板样式C，不带分隔线
 */
public class ServiceStyleC extends PageStyle {

	public ServiceStyleC(Context context, GoPageInterface page) {
		super(context, page);
	}

    @Override
    public int getDisplayMode() {
        // Display mode 1, where styles A and B return 2.
        return 1;
    }

    //----------------base
    
    @Override
    public int getItemHeight() {
        // Shorter items than the x188 used by styles A and B.
        return getDimen(R.dimen.x168);
    }

    @Override
    public int getPageBackgroundRes() {
        return R.color.white;
    }

    @Override
    public int getItemBackgroundRes() {
        return R.color.white;
    }
    
	//----------------drawable
	
    @Override
    public int getDrawableColorRes() {
        // 0 in place of a color resource id, and the divider getter below does the same.
        return 0;
    }

    @Override
    public int getDividerColorRes() {
        return 0;
    }

    /********bottom********/
    
    @Override
    public float getBottomTextSize() {
        return getDimen(R.dimen.x30);
    }

    @Override
    public int getBottomTextColor() {
        // gray2 for bottom text, where styles A and B use gray1.
        return getColor(R.color.gray2);
    }

    //---------right
    
    @Override
    public float getRightTextSize() {
        return getDimen(R.dimen.x30);
    }

    @Override
    public int getRightTextColor() {
        return getColor(R.color.gray1);
    }

    @Override
    public int getRightHintColor() {
        return getColor(R.color.grayC);
    }

    @Override
    public int getRightHighlightColor() {
        return getColor(R.color.color_s2);
    }

    //--------line
    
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
        // x9 spacing, tighter than the x22 used by styles A and B.
        return getDimen(R.dimen.x9);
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
    public int getItemWidth() {
        return -1;
    }

    @Override
    public int getRowHeight() {
        // Row height, line margin, line height and column count are all 0 here, against x88, x20,
        // x1 and 4 in ServiceStyleA.
        return 0;
    }

    @Override
    public float getLineMargin() {
        return 0;
    }

    @Override
    public float getLineHeight() {
        return 0;
    }

    @Override
    public int getColumnCount() {
        return 0;
    }

    @Override
    public int getContentGravity() {
        return Gravity.TOP | Gravity.LEFT;
    }

    @Override
    public String getImageBaseUrl() {
        // Base address for full images; the thumbnail base is the same address with a /small path.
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
        return "初始化数据为空";
    }
}
