/*
 * Shows the title and, when attrValue is a ShowValue, its content in the theme's content text
 * colour. Both formatInputData and getInputDataForSave return "", so it neither fails validation
 * nor adds to saved data.
 */
package com.framework.template.field;

import android.content.Context;

import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

/**
 * 只显示文本内容
 */
public class ShowTextView extends TemplateItemView {

	public ShowTextView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
		super(context, style, viewInfo);
	}

	@Override
	public void populateView(Context context, TemplateStyle style,TemplateViewInfo viewInfo) {
		addOwnTitleLabel();

		// Any other value type shows the title alone.
		if (viewInfo.attrValue!=null&&viewInfo.attrValue instanceof ShowValue){
			addMarkedView(((ShowValue)viewInfo.attrValue).showContent(),0,getTheme().getContentTextColor());
		}
	}

	@Override
	protected String formatInputData(String content) {
		return "";
	}

	@Override
	public String getInputDataForSave() {
		return "";
	}
}
