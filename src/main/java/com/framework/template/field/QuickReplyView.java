/*
 * Provides a text input with an optional quick-reply button that fills it from a list of preset
 * messages. The title and EditText sit in an inner row, and the button is added below that row
 * only when InitDataI carries at least one message. The button opens a QuickReplyChooseWindow,
 * created once and then reused, which writes the picked message back through setAttrValue. The
 * saved value is the trimmed text of the EditText, so typed edits count as well as a picked
 * message.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.InputUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;
import com.framework.template.style.TemplateStyle;

public class QuickReplyView extends TemplateItemView implements View.OnClickListener, AttrValueReceiver {

	private EditText inputView;
	private QuickReplyChooseWindow chooseWindow;

	public QuickReplyView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		super(context, theme, data);
	}

	@Override
	protected void populateView(Context context, TemplateStyle theme, TemplateViewInfo data) {
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout linearLayout = addLinearLayout(this, 0, getTheme().getContentGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		addTitleLabel(linearLayout);
		inputView = addEditTextWithHint(linearLayout, getMarkedWords(),
				data.attrValue != null && data.attrValue instanceof ShowValue
						? ((ShowValue) data.attrValue).showContent() : "");
		inputView.setMinimumHeight(getTheme().getDimensionPx(R.dimen.x180));
		if (data.initData != null && data.initData instanceof InitDataI) {
			InitDataI initDataI = (InitDataI) data.initData;
			if (initDataI.messages != null && initDataI.messages.size() > 0) {
				TextView textView = new TextView(context);
				LayoutParams btnLayoutParams = new LayoutParams(getTheme().getDimensionPx(R.dimen.x146), getTheme().getDimensionPx(R.dimen.x38));
				btnLayoutParams.bottomMargin = theme.getDimensionPx(R.dimen.x8);
				// Right gravity inside this vertical layout places the button at the right edge,
				// under the input row.
				btnLayoutParams.gravity = Gravity.RIGHT;
				textView.setLayoutParams(btnLayoutParams);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x28));
				textView.setTextColor(ContextCompat.getColor(context, R.color.blue));
				textView.setText("快捷回复");
				textView.setOnClickListener(this);
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.btn_tab_arrow_blue), null);
				this.addView(textView);
			}
		}
	}

	@Override
	protected String formatInputData(String returnValue) {
		//校验
		if (TextUtils.isEmpty(returnValue)) {
			if (isRequired()) {
				ToastUtil.show(getContext(), getMarkedWords());
				return null;
			} else {
				return "";
			}
		} else {
			if (TextUtils.isEmpty(getExpressCode())) {
				return returnValue;
			}

			boolean valid;
			try {
				// matches requires the whole text to fit the pattern: with the pattern \d+, "123"
				// passes and "12a" fails.
				valid = returnValue.matches(getExpressCode());
			} catch(Exception e) {
				// A pattern that cannot be compiled counts as a failed check, so the error tip is
				// shown and null is returned.
				valid = false;
			}
			if (valid) {
				return returnValue;
			} else {
				ToastUtil.show(getContext(), getExpressErrorTip());
				return null;
			}
		}
	}

	@Override
	public String getInputDataForSave() {
		return inputView.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// The window opens only when init data exists, and the soft keyboard is closed while a
		// reply is being chosen.
		if (getViewData().initData != null) {
			if (chooseWindow == null) {
				chooseWindow = new QuickReplyChooseWindow(getContext(), this, getViewData());
			}
			chooseWindow.show();
			InputUtils.hideSoftInput(inputView);
		}
	}

	@Override
	public void setAttrValue(AttrValue value) {
		getViewData().attrValue = value;
		// Setting the text overwrites anything the user had already typed in the input.
		inputView.setText(((ShowValue) getViewData().attrValue).showContent());
	}
}
