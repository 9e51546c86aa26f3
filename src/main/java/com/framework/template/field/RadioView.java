/*
 * Shows a single-choice field whose options are picked in a RadioWindow, which receives the view
 * data and reports the choice through setAttrValue. The stored value is displayed through
 * ShowValue and is saved as JSON only when it is an AttrValueA.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.RadioWindow;
import com.framework.template.style.TemplateStyle;

public class RadioView extends TemplateItemView implements AttrValueReceiver {
	
	public RadioView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
	}

	private TextView valueView;

	@Override
	protected void populateView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		addOwnTitleLabel();
		valueView = addMarkedViewWithWidth(data.attrValue != null && (data.attrValue instanceof ShowValue) ? ((ShowValue)data.attrValue).showContent() : "", R.drawable.arrow_btn);
		// The tap handler is attached whether or not the field is writable, and a new window is
		// created on every tap.
		valueView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				(new RadioWindow(getContext(), RadioView.this
						, getViewData())).show();
			}
		});
	}

	@Override
	protected String formatInputData(String returnValue) {
		//校验
		if (TextUtils.isEmpty(returnValue) && isRequired()) {
			// Empty input blocks saving with the hint toast only when the field is required;
			// otherwise the value passes through unchanged.
			ToastUtil.show(getContext(), getMarkedWords());
			return null;
		}
		return returnValue;
	}

	@Override
	public String getInputDataForSave() {
		return getViewData().attrValue != null && (getViewData().attrValue instanceof AttrValueA)
				? ((AttrValueA) getViewData().attrValue).toJsonStr() : "";
	}

	@Override
	public void setAttrValue(AttrValue value) {
		getViewData().attrValue = value;
		// The received value is expected to implement ShowValue, since its text is read straight
		// away.
		valueView.setText(((ShowValue)getViewData().attrValue).showContent());
	}
}
