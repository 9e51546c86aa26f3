/*
 * Shows a position selection field that stores an AttrValueR and displays it through ShowValue.
 * When the field is writable, an arrow is shown and tapping opens the position picker through the
 * theme navigator. The picker receives the current value and this view's request code, and the
 * view registers itself with ViewRegistry under the request type "positionSelect". setAttrValue
 * applies a returned value only for a matching request code.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueR;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

//职位选择
public class PositionSelectView extends TemplateItemView implements TemplateItem {

	public PositionSelectView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
	}

	private TextView valueView;

	@Override
	protected void populateView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		addOwnTitleLabel();

		// The arrow icon appears only in writable mode, so a read-only field shows plain text.
		valueView = addArrowField(this, LayoutParams.MATCH_PARENT, 0, 0, data.markedWords
				, data.attrValue != null && (data.attrValue instanceof ShowValue) ? ((ShowValue)data.attrValue).showContent() : ""
				, isWritable() ? R.drawable.arrow_btn : 0, 0);
		// Replaces the height set by addArrowField with WRAP_CONTENT so the field sizes to its
		// text.
		LinearLayout.LayoutParams arrowParam = (LinearLayout.LayoutParams) valueView.getLayoutParams();
		arrowParam.height = LayoutParams.WRAP_CONTENT;
		valueView.setLayoutParams(arrowParam);

		if(isWritable()) {
			valueView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getTheme() != null && getTheme().getNavigator() != null) {
						// The stored value is handed over cast to AttrValueR; when nothing has
						// been chosen yet, null is passed.
						getTheme().getNavigator().goIntoPositionSelectActivity((Activity) getContext(), (AttrValueR) getViewData().attrValue, getRequestCode());
					}
				}
			});
			ViewRegistry.register(this);
		}
	}

	@Override
	protected String formatInputData(String returnValue) {
		//校验
		if (TextUtils.isEmpty(returnValue) && isRequired()) {
			ToastUtil.show(getContext(), getMarkedWords());
			return null;
		}
		return returnValue;
	}

	@Override
	public String getInputDataForSave() {
		return getViewData().attrValue != null && (getViewData().attrValue instanceof AttrValueR)
				? ((AttrValueR) getViewData().attrValue).toJsonStr() : "";
	}

	@Override
	public String getRequestType() {
		return "positionSelect";
	}

	@Override
	public Object getRequestData() {
		return null;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void setAttrValue(int requestCode, AttrValue value) {
		if(getRequestCode() == requestCode) {
			getViewData().attrValue = value;
			// A null result clears the displayed text instead of reading showContent, which lets
			// the field be emptied.
			if(value == null) {
				valueView.setText(null);
			} else {
				valueView.setText(((ShowValue)getViewData().attrValue).showContent());
			}
		}
	}

	@Override
	public void removeAttrValue(int requestCode, AttrValue value) {}

	@Override
	public TemplateViewInfo getTemplateData() {
		return getViewData();
	}
}
