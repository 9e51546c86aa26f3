/*
 * Builds a vertical single-choice list in which each option row can carry its own sub-options. A
 * title row, which shows a required mark when the field is mandatory, is followed by a divider and
 * a container of option rows, each tagged with its InitDataN. Tapping a row makes it the only
 * selected option and replaces the stored value with a fresh AttrValueK; if the option has
 * sub-options, it also opens a RadioCheckBoxWindow that reports back through setAttrValue.
 * setAttrValue merges the chosen sub-option ids and names into that AttrValueK and writes their
 * summary into the selected row.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.SpanUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataN;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueK;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.RadioCheckBoxWindow;
import com.framework.template.style.TemplateStyle;

import java.util.ArrayList;

//级联单选框
public class CheckBoxListView extends TemplateItemView implements AttrValueReceiver {

	/**
	 * Holds one tagged LinearLayout per option plus dividers; selectOption and updateSelectedText
	 * walk its children to find the rows.
	 */
	private LinearLayout optionContainer;

	public CheckBoxListView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
		setPadding(0, 0, 0, 0);
	}

	@Override
	protected void populateView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		setOrientation(LinearLayout.VERTICAL);

		int leftMargin = (int) getTheme().getHorizontalPadding();
		int topMargin = (int) getTheme().getVerticalPadding();

		TextView titleTv = new TextView(getContext());
		titleTv.setMinHeight(theme.getItemMinHeight());
		titleTv.setGravity(Gravity.CENTER_VERTICAL);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.getTitleTextSize());
		titleTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleTv.setPadding(isMandatory() ? 0 : (int) theme.getHorizontalPadding(), 0, 0, 0);
		if (isMandatory()) {
			SpanUtils.with(titleTv)
					.append(" * ").setForegroundColor(theme.getRequiredMarkColor()).append((CharSequence) getTitle()).setForegroundColor(theme.getTitleTextColor())
					.create();
		} else {
			titleTv.setText(getTitle());
			titleTv.setTextColor(theme.getTitleTextColor());
		}
		addView(titleTv);

		addHorizontalDividerDefault(this);

		optionContainer = addLinearLayout(this, 1, getTheme().getContentGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
		// initData is expected to be a list of InitDataN; any other type leaves the container
		// empty.
		if(data.initData != null && data.initData instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			ArrayList<InitDataN> opts = (ArrayList<InitDataN>) data.initData;
			for(int i = 0; i < opts.size(); i++) {
				addOption(opts.get(i), leftMargin, topMargin, i == opts.size() - 1);
			}
		}
	}

	private void addOption(InitDataN opt, int leftMargin, int topMargin, boolean last) {
		if(opt == null) {
			return;
		}

		LinearLayout linearLayout = addLinearLayout(optionContainer, 0, Gravity.CENTER_VERTICAL
				, getTheme().getItemMinHeight(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		// The tag is how click handling and the later scans map a row back to its option.
		linearLayout.setTag(opt);
		linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InitDataN initDataN = (InitDataN) v.getTag();
				// Selection runs before the window opens, so the window receives the AttrValueK of
				// the option just tapped rather than the previous one.
				selectOption(initDataN);
				if (initDataN.options != null && initDataN.options.size() > 0) {
					(new RadioCheckBoxWindow(getContext(), CheckBoxListView.this
							, getTitle(), initDataN.options, (AttrValueK) getViewData().attrValue)).show();
				}
			}
		});

		// Add order matters: the icon is child 0, the name child 1 and the sub-selection text
		// child 2, and selectOption and updateSelectedText read the row by these indexes.
		ImageView radioIcon = new ImageView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = leftMargin;
		lp.leftMargin = leftMargin;
		radioIcon.setLayoutParams(lp);
		// The initial radio state comes from isDefault, which selectOption later rewrites, so the
		// flag also serves as the current selection.
		radioIcon.setImageResource(opt.isDefault ? R.drawable.btn_list_radio_tp_pre : R.drawable.btn_list_radio_nor);
		linearLayout.addView(radioIcon);

		TextView nameTv = addArrowField(linearLayout, LayoutParams.WRAP_CONTENT, 0, leftMargin, "", opt.value, 0, 0);
		LinearLayout.LayoutParams arrowParam = (LinearLayout.LayoutParams) nameTv.getLayoutParams();
		arrowParam.height = LayoutParams.WRAP_CONTENT;
		nameTv.setLayoutParams(arrowParam);

		// An arrow is drawn only when the option has sub-options, marking rows that open a further
		// choice.
		TextView selectedTv = addArrowField(linearLayout, LayoutParams.MATCH_PARENT, 0, 0, "", ""
				, opt.options == null || opt.options.size() == 0 ? 0 : R.drawable.arrow_btn, 0);
		LinearLayout.LayoutParams arrowParam2 = (LinearLayout.LayoutParams) selectedTv.getLayoutParams();
		arrowParam2.height = LayoutParams.WRAP_CONTENT;
		arrowParam2.rightMargin = leftMargin;
		arrowParam2.topMargin = topMargin;
		arrowParam2.bottomMargin = topMargin;
		selectedTv.setLayoutParams(arrowParam2);
		// Existing sub-selection text is shown only on the preselected row, and only if that row
		// has sub-options and a value is stored.
		if(opt.isDefault && getViewData().attrValue != null && opt.options != null && opt.options.size() > 0) {
			selectedTv.setText(((ShowValue)getViewData().attrValue).showContent());
		} else {
			selectedTv.setText("");
		}

		if(!last) {
			addHorizontalDivider(optionContainer, leftMargin, 0, 0, 0);
		}
	}

	//选择数据
	private void selectOption(InitDataN optObj) {
		if(optObj == null) {
			return;
		}
		if(optionContainer == null) {
			return;
		}

		// Sets isDefault true only on the row whose id equals the clicked id, so exactly one
		// option stays selected; the instanceof and null-tag checks skip children that are not
		// tagged option rows.
		int size = optionContainer.getChildCount();
		for(int i = 0; i < size; i++) {
			if(optionContainer.getChildAt(i) instanceof LinearLayout) {
				LinearLayout linearLayout = (LinearLayout) optionContainer.getChildAt(i);
				ImageView iconImg = (ImageView) linearLayout.getChildAt(0);
				TextView nameTv = (TextView) linearLayout.getChildAt(2);
				InitDataN opt = (InitDataN) linearLayout.getTag();
				if(opt == null) {
					continue;
				}

				boolean oldIsDefault = opt.isDefault;
				opt.isDefault = optObj.id.equals(opt.id);

				// Tapping the already selected row stops here, keeping its stored value and
				// sub-selection instead of resetting them.
				if(oldIsDefault && opt.isDefault) { //相同的选项
					break;
				}

				if (opt.isDefault) {
					// A new value drops any earlier sub-selection. For example, an option with two
					// sub-options gives mustChooseChild true, and a leaf option gives false.
					AttrValueK ad = new AttrValueK();
					ad.id = opt.id;
					ad.name = opt.value;
					//先设为null
					ad.optionIds = null;
					ad.optionNames = null;
					//是否需要选择最末级或者某层级
					ad.mustChooseChild = opt.options != null && opt.options.size() > 0;
					getViewData().attrValue = ad;

					iconImg.setImageResource(R.drawable.btn_list_radio_tp_pre);
				} else if (oldIsDefault) {
					nameTv.setText("");
					iconImg.setImageResource(R.drawable.btn_list_radio_nor);
				}
			}
		}
	}

	private void updateSelectedText(String optionSubNames) {
		// Writes the summary into child 2 of whichever row is currently marked isDefault.
		int size = optionContainer.getChildCount();
		for(int i = 0; i < size; i++) {
			if(optionContainer.getChildAt(i) instanceof LinearLayout) {
				LinearLayout linearLayout = (LinearLayout) optionContainer.getChildAt(i);
				InitDataN opt = (InitDataN) linearLayout.getTag();
				if(opt != null && opt.isDefault) {
					TextView nameTv = (TextView) linearLayout.getChildAt(2);
					nameTv.setText(optionSubNames);
				}
			}
		}
	}

	@Override
	protected String formatInputData(String returnValue) {
		//校验
		if (TextUtils.isEmpty(returnValue)) {
			// An empty value passes as "" when the field is optional, but blocks saving with the
			// hint toast when it is required.
			if (isRequired()) {
				ToastUtil.show(getContext(), getMarkedWords());
				return null;
			} else {
				return "";
			}
		} else {
			return returnValue;
		}
	}

	@Override
	public String getInputDataForSave() {
		return getViewData().attrValue != null && (getViewData().attrValue instanceof AttrValue)
				? ((AttrValue) getViewData().attrValue).toJsonStr() : "";
	}

	@Override
	public void setAttrValue(AttrValue value) {
		if(value != null && (value instanceof AttrValueK)) {
			// Only the sub-option ids and names are taken from the window result; the id, name and
			// mustChooseChild set by selectOption stay as they are, and a blank AttrValueK is
			// created first if none exists.
			if (getViewData().attrValue == null) {
				getViewData().attrValue = new AttrValueK();
			}
			((AttrValueK)getViewData().attrValue).optionIds = ((AttrValueK)value).optionIds;
			((AttrValueK)getViewData().attrValue).optionNames = ((AttrValueK)value).optionNames;
			updateSelectedText(((ShowValue) value).showContent());
		}
	}
}
