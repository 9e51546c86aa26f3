/*
 * Shows a problem category field whose choice is made in a ProblemClassWindow. That window
 * receives the whole view data and reports back through setAttrValue. The tap handler is attached
 * regardless of isWritable, and only an AttrValueB value is serialized for saving.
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
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.ProblemClassWindow;
import com.framework.template.style.TemplateStyle;

//问题分类
public class ProblemClassView extends TemplateItemView implements AttrValueReceiver {
	
	public ProblemClassView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
	}

	private TextView valueView;

	@Override
	protected void populateView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		addOwnTitleLabel();
		valueView = addMarkedViewWithWidth(data.attrValue != null && (data.attrValue instanceof ShowValue) ? ((ShowValue)data.attrValue).showContent() : "", R.drawable.arrow_btn);
		// Each tap builds a new window, so no window state is kept between openings.
		valueView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				(new ProblemClassWindow(getContext(), ProblemClassView.this
						, getViewData())).show();
			}
		});
	}

	@Override
	protected String formatInputData(String returnValue) {
		//校验
		if (TextUtils.isEmpty(returnValue) && isRequired()) {
			// Empty input blocks saving with the hint toast only when the field is required.
			ToastUtil.show(getContext(), getMarkedWords());
			return null;
		}
		return returnValue;
	}

	@Override
	public String getInputDataForSave() {
		return getViewData().attrValue != null && (getViewData().attrValue instanceof AttrValueB)
				? ((AttrValueB) getViewData().attrValue).toJsonStr() : "";
	}

	@Override
	public void setAttrValue(AttrValue value) {
		// The value is stored whatever its type, but only a ShowValue is shown; null or another
		// type empties the text, and getInputDataForSave returns an empty string unless the value
		// is an AttrValueB.
		getViewData().attrValue = value;
		if(getViewData().attrValue != null && (getViewData().attrValue instanceof ShowValue)) {
			valueView.setText(((ShowValue) getViewData().attrValue).showContent());
		} else {
			valueView.setText("");
		}
	}
}
