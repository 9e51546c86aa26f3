/*
 * Shows a multi-select handler field as a title and a value line, whose text comes from the
 * ShowValue in the view data's attrValue. Tapping the value opens a HandlerCheckboxWindow, or goes
 * straight to the contacts screen when there is neither initData nor a value. The contacts screen
 * receives this field's request code, and its results come back through setAttrValue(int,
 * AttrValue), which stores the value and reopens the window. The saved form is the AttrValueE
 * JSON.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueE;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerCheckboxWindow;

import java.util.ArrayList;

/**
 * 处理人 - 多选
 */
public class HandlerCheckboxField extends TemplateItemView implements
		View.OnClickListener, TemplateItem, AttrValueReceiver {
	private TextView valueView;
	private HandlerCheckboxWindow checkboxWindow;

	public HandlerCheckboxField(Context context, TemplateStyle theme,
			TemplateViewInfo data) {
		super(context, theme, data);
	}

	@Override
	public void populateView(Context context, TemplateStyle style,
			final TemplateViewInfo viewData) {
		addOwnTitleLabel();

		String defaultValue = "";
		if (viewData.attrValue != null
				&& viewData.attrValue instanceof ShowValue)
			defaultValue = ((ShowValue) viewData.attrValue).showContent();
		// valueView is assigned here and both setAttrValue methods write to it, so neither may run
		// before populateView.
		valueView = addMarkedViewWithWidth(defaultValue, R.drawable.arrow_btn);
		valueView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing to list, the window is skipped and the contacts screen opens
				// through onClick(null).
				if (getViewData().initData == null && getViewData().attrValue == null) {
					HandlerCheckboxField.this.onClick(null);
					return;
				}

				// A new window is built on every tap from the current view data, after any earlier
				// one is dismissed.
				if (checkboxWindow != null)
					checkboxWindow.dismiss();
				checkboxWindow = new HandlerCheckboxWindow(getContext(),
						HandlerCheckboxField.this, getViewData(), null);
				checkboxWindow.show();
			}
		});
		ViewRegistry.register(this);
	}

	@Override
	protected String formatInputData(String inputData) {
		if (TextUtils.isEmpty(inputData) && isRequired()) {
			ToastUtil.show(getContext(), getMarkedWords());
			return null;
		}
		return inputData;
	}

	@Override
	public String getInputDataForSave() {
		// Only an AttrValueE is saved; any other or missing value saves as an empty string.
		if (getViewData().attrValue != null
				&& getViewData().attrValue instanceof AttrValueE)
			return ((AttrValueE) getViewData().attrValue).toJsonStr();

		return "";
	}

	@Override
	public boolean isReady() {
		// Always false, and getRequestData returns null: this field has nothing to send before
		// saving.
		return false;
	}

	@Override
	public String getRequestType() {
		return "handler_checkbox";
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
	public void onClick(View v) {
		if (getTheme() == null || getTheme().getNavigator() == null)
			return;
		
		// A view with the look_user_tv id carries a String tag, which is passed to the
		// user-details screen instead of opening contacts.
		if(v != null && R.id.look_user_tv == v.getId())
		{
			getTheme().getNavigator().goIntoLookPostUserActivity((Activity) getContext(), (String)v.getTag());
			return;
		}

		// The current AttrValueE list, or null, is passed as the preselection, with false where
		// the single-select field passes true.
		ArrayList selectedUsers = null;
		if (getViewData().attrValue != null
				&& getViewData().attrValue instanceof AttrValueE)
			selectedUsers = ((AttrValueE) getViewData().attrValue).values;

		getTheme()
				.getNavigator()
				.goIntoContactsActivity((Activity) getContext(), getTitle(),
						selectedUsers, false, getViewData(), getRequestCode());
	}

	@Override
	public void setAttrValue(AttrValue attrValue) {
		getViewData().attrValue = attrValue;
		// A null value clears the text; any other value must be a ShowValue.
		valueView.setText(attrValue == null ? "" : ((ShowValue) attrValue)
				.showContent());
	}

	@Override
	public void setAttrValue(int requestCode, AttrValue attrValue) {
		if (requestCode == getRequestCode())
		{
			if(attrValue != null)
			{
				getViewData().attrValue = attrValue;
				// The tap is simulated after storing the value. Because attrValue is now non-null,
				// the tap dismisses any open window and shows a fresh one for the new selection;
				// the text is updated afterwards.
				valueView.performClick();
				valueView.setText(((ShowValue)getViewData().attrValue).showContent());
			}
			else
			{
				// A null result clears the stored value and the text, and closes the window.
				getViewData().attrValue = null;
				valueView.setText("");
				
				if(checkboxWindow != null)
					checkboxWindow.dismiss();
			}
		}
	}

	@Override
	public void removeAttrValue(int requestCode, AttrValue attrValue) {
		
	}
}
