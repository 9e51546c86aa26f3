/*
 * Shows a single-select handler field as a title and a value line, whose text comes from the
 * ShowValue in the view data's attrValue. Tapping the value opens a HandlerRadioWindow, or goes
 * straight to the contacts screen when there is neither initData nor a value. Results from either
 * path arrive through setAttrValue(int, AttrValue), which closes the window and stores a matching
 * value. The saved form is the AttrValueC JSON.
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
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerRadioWindow;

import java.util.ArrayList;

/**
 * 处理人 - 单选
 */
public class HandlerRadioField extends TemplateItemView implements View.OnClickListener, TemplateItem, AttrValueReceiver {
	private TextView valueView;
	private HandlerRadioWindow radioWindow;
	
	public HandlerRadioField(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
	}

	@Override
	public void populateView(Context context, TemplateStyle style, final TemplateViewInfo viewData) {
		addOwnTitleLabel();
		
		String defaultValue = "";
		if(viewData.attrValue != null && viewData.attrValue instanceof ShowValue)
			defaultValue = ((ShowValue)viewData.attrValue).showContent();
		// valueView is assigned here and both setAttrValue methods write to it, so neither may run
		// before populateView.
		valueView = addMarkedViewWithWidth(defaultValue, R.drawable.arrow_btn);
		valueView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing to list, the window is skipped and the contacts screen opens
				// through onClick(null).
				if(getViewData().initData == null && getViewData().attrValue == null)
				{
					HandlerRadioField.this.onClick(null);
					return;
				}
				
				// A new window is built on every tap from the current view data, after any earlier
				// one is dismissed.
				if(radioWindow != null)
					radioWindow.dismiss();
				radioWindow = new HandlerRadioWindow(getContext(), HandlerRadioField.this, getViewData());
				radioWindow.show();
			}
		});
		ViewRegistry.register(this);
	}
	
	@Override
	protected String formatInputData(String inputData) {
		if(TextUtils.isEmpty(inputData) && isRequired())
		{
			ToastUtil.show(getContext(), getMarkedWords());
			return null;
		}
		return inputData;
	}
	
	@Override
	public String getInputDataForSave() {
		// Only an AttrValueC is saved; anything else saves as an empty string.
		if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueC)
			return ((AttrValueC)getViewData().attrValue).toJsonStr();
		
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
		return "handler_radio";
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
		if(getTheme() == null || getTheme().getNavigator() == null)
			return;
		
		// A view with the look_user_tv id carries a String tag, which is passed to the
		// user-details screen instead of opening contacts.
		if(v != null && R.id.look_user_tv == v.getId())
		{
			getTheme().getNavigator().goIntoLookPostUserActivity((Activity) getContext(), (String)v.getTag());
			return;
		}
		
		// The single AttrValueC, if any, is wrapped in a one-item list as the preselection, and
		// true is passed where the multi-select field passes false.
		ArrayList<AttrValueC> selectedUsers = null;
		if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueC)
		{
			selectedUsers = new ArrayList<AttrValueC>();
			selectedUsers.add((AttrValueC)getViewData().attrValue);
		}
		
		getTheme().getNavigator().goIntoContactsActivity((Activity) getContext(), getTitle(), selectedUsers, true, getViewData(), getRequestCode());
	}

	@Override
	public void setAttrValue(AttrValue attrValue) {
		getViewData().attrValue = attrValue;
		// The value is cast to ShowValue to get its display text.
		valueView.setText(((ShowValue)getViewData().attrValue).showContent());
	}

	@Override
	public void setAttrValue(int requestCode, AttrValue attrValue) {
		// Any call dismisses the open window, even one with another request code; only a matching
		// non-null value replaces the stored value and text.
		if(radioWindow != null)
			radioWindow.dismiss();
		if(requestCode == getRequestCode() && attrValue != null)
		{
			getViewData().attrValue = attrValue;
			valueView.setText(((ShowValue)attrValue).showContent());
		}
	}

	@Override
	public void removeAttrValue(int requestCode, AttrValue attrValue) {
		
	}
}
