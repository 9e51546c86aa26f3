/*
 * Read-only row that shows the title and its ShowValue content in red. It collects nothing, so
 * validation and save both yield an empty string.
 */
package com.framework.template.field;

import android.content.Context;

import com.framework.template.R;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;

/**
 * 红色提示文字
 */
public class RedTextField extends TemplateItemView {

    public RedTextField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    public void populateView(final Context context, final TemplateStyle style, TemplateViewInfo tVInfo) {
        addOwnTitleLabel();
        int color = context.getResources().getColor(R.color.red);
        // Without a ShowValue, only the title label is added.
        if (tVInfo.attrValue != null && tVInfo.attrValue instanceof ShowValue) {
            addMarkedView(((ShowValue)tVInfo.attrValue).showContent(), 0, color);
        }
    }

    @Override
    protected String formatInputData(String message) {
        // No input exists, so there is nothing to validate.
        return "";
    }
    @Override
    public String getInputDataForSave() {
        return "";
    }
}
