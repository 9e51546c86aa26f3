/*
 * Renders a single agree/disagree field whose stored value is an AttrValueA id: "1" means agreed
 * and any other id means not agreed. In read-only mode it shows a fixed label with the current
 * state. In writable mode it builds a radio icon, an "agree" label, and a link label that opens
 * the agreement page by name and url. The icon's click handler toggles the id through setSelected,
 * which keeps the icon image in step with the stored value, and formatInputData rejects any
 * submission that is not agreed.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataD;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.style.TemplateStyle;

public class AgreementView extends TemplateItemView {

	private TextView titleView;

	private ImageView radioIcon;

	public AgreementView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
	}

	@Override
	protected void populateView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		// Without InitDataD there is no agreement name or url to show, so the whole field is
		// hidden.
		if(data.initData == null || !(data.initData instanceof InitDataD)) {
			setVisibility(GONE);
			return;
		}

		final InitDataD initData = (InitDataD)data.initData;

		if(!isWritable()) {
			String value;
			if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueA)) {
				// A missing or differently typed value counts as "0", which displays as not
				// agreed.
				value = "0";
			} else {
				value = ((AttrValueA) getViewData().attrValue).id;
			}
			addOwnTitleLabel();
			String nameDesc = "1".equals(value) ? "同意" : "不同意";
			addMarkedViewWithWidth(nameDesc + "《" + initData.name + "》", 0);
		} else {
			int leftMargin = (int) getTheme().getHorizontalPadding();
			int topMargin = (int) getTheme().getLabelPadding();
			radioIcon = new ImageView(context);
			radioIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			radioIcon.setPadding(0, 0, leftMargin, 0);
			radioIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value;
					if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueA)) {
						value = "0";
					} else {
						value = ((AttrValueA) getViewData().attrValue).id;
					}
					// Toggles from the stored value rather than from the icon: a stored "1"
					// becomes "0", and anything else, including no value yet, becomes "1".
					setSelected("1".equals(value) ? "0" : "1");
				}
			});
			addView(radioIcon);

			addArrowField(this, LayoutParams.WRAP_CONTENT, 0, topMargin, "", "同意", 0, 0);
			// This must run after radioIcon is created, because setSelected updates its image; it
			// also writes initData.value as the stored id, replacing any id already loaded into
			// attrValue.
			setSelected(initData.value);

			addArrowField(this, LayoutParams.WRAP_CONTENT, 0, 0, "", "《" + initData.name + "》", 0, getTheme().getLinkColor())
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getTheme().getNavigator().goIntoWebActivity((Activity) getContext(), initData.name, initData.url);
						}
					});
		}
	}

	private void setSelected(String id) {
		// Creates the AttrValueA on first use so the id can be written even when the field started
		// empty.
		if(getViewData().attrValue == null) {
			getViewData().attrValue = new AttrValueA();
		}
		((AttrValueA) getViewData().attrValue).id = id;
		if(!"1".equals(id)) {
			radioIcon.setImageResource(R.drawable.btn_list_radio_nor);
		} else {
			radioIcon.setImageResource(R.drawable.btn_list_radio_tp_pre);
		}
	}

	@Override
	protected boolean isMandatory() {
		return false;
	}

	@Override
	protected String formatInputData(String returnValue) {
		//校验
		if (TextUtils.isEmpty(returnValue) || "0".equals(returnValue)) {
			// An empty value or "0" means the user has not agreed, so saving is blocked with the
			// hint text and null is returned.
			ToastUtil.show(getContext(), getMarkedWords());
			return null;
		}
		return returnValue;
	}

	@Override
	public String getInputDataForSave() {
		// Serializes the AttrValueA to JSON, or returns an empty string when no AttrValueA is
		// stored.
		return getViewData().attrValue != null && (getViewData().attrValue instanceof AttrValueA)
				? ((AttrValueA) getViewData().attrValue).toJsonStr() : "";
	}
}
