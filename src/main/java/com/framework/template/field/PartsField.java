/*
 * Shows a parts field as a title and a summary line. Tapping the line opens the materiel screen
 * through the theme's navigator, passing the writable flag, the current value as JSON and this
 * field's request code. That screen's result comes back through setAttrValue(int, AttrValue) as an
 * AttrValueG, which is converted to AttrValueL; the AttrValueL is both shown and saved as JSON.
 * Only writable fields register with ViewRegistry.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.AttrValueL;
import com.framework.template.model.value.ShowValue;

public class PartsField extends TemplateItemView implements TemplateItem {
	private TextView valueView;

	public PartsField(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
	}

	@Override
	public void populateView(Context context, TemplateStyle style, final TemplateViewInfo viewData) {
		addOwnTitleLabel();
		// Without a ShowValue the line shows the placeholder for zero selected parts.
		if(viewData.attrValue != null && viewData.attrValue instanceof ShowValue)
			valueView = addMarkedViewWithWidth(((ShowValue)viewData.attrValue).showContent(), R.drawable.arrow_btn);
		else
			valueView = addMarkedViewWithWidth("已选配件（0个）", R.drawable.arrow_btn);
		
		valueView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing when the theme or navigator is missing. The value is read at tap
				// time, so a result stored earlier is sent back to the screen as JSON.
				if(getTheme() != null && getTheme().getNavigator() != null)
					getTheme().getNavigator().goIntoUseMaterielActivity((Activity) getContext(), isWritable(), viewData.attrValue == null ? null : ((AttrValue) viewData.attrValue).toJsonStr(), getRequestCode());
			}
		});

        if (isWritable())
            ViewRegistry.register(this);
	}

	@Override
	protected String formatInputData(String inputData) {
		if (TextUtils.isEmpty(inputData)) {
			if (isRequired()) {
				ToastUtil.show(getContext(), getMarkedWords());
				return null;
			}
			inputData = "";
		}
		return inputData;
	}

	@Override
	public String getInputDataForSave() {
		// Only an AttrValueL is saved; anything else saves as an empty string.
		if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueL)
			return ((AttrValueL)getViewData().attrValue).toJsonStr();
		
		return "";
	}
	
	@Override
	public boolean isReady() {
		// Always false, and getRequestData returns null: nothing is sent before saving.
		return false;
	}

	@Override
	public String getRequestType() {
		return "homeservices";
	}

	@Override
	public Object getRequestData() {
		return null;
	}

	@Override
	public TemplateViewInfo getTemplateData() {
		return getViewData();
	}
	
	@Override
	public void setAttrValue(int requestCode, AttrValue attrValue) {
		if(requestCode == getRequestCode())
		{
			// An existing AttrValueL keeps its other data and only its partsItems are replaced,
			// set to null when the result is null. Otherwise the whole value becomes the converted
			// AttrValueL; in both cases a non-null result is cast to AttrValueG.
			if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueL)
				((AttrValueL)getViewData().attrValue).partsItems = attrValue != null ? ((AttrValueG)attrValue).toAttrValueL().partsItems : null;
			else
				getViewData().attrValue = ((AttrValueG)attrValue).toAttrValueL();
			
			// The text falls back to the zero-parts placeholder when no value is stored.
			if(getViewData().attrValue != null)
				valueView.setText(((ShowValue)getViewData().attrValue).showContent());
			else
				valueView.setText("已选配件（0个）");
		}
	}

	@Override
	public void removeAttrValue(int requestCode, AttrValue attrValue) {
		
	}
}
