/*
 * Free-text entry row with an optional quick-reply button. populateView stacks the input and, when
 * the InitDataI lists messages, a button that opens a QuickReplyChooseWindow. The window writes
 * back through setValue, which replaces the input text. formatInputData checks whether a value is
 * required and whether it fits the expressCode regex; getInputDataForSave returns the trimmed
 * input.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.InputUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;

/**
 * 文本输入类型组件
 */

public class TextInputField extends TemplateItemView implements View.OnClickListener, AttrValueReceiver {

    /**
     * Built in populateView; setValue and the save path read it afterwards.
     */
    private EditText inputView;
    /**
     * Created on the first tap and reused on later taps.
     */
    private QuickReplyChooseWindow quickReplyWindow;

    public TextInputField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    public void populateView(Context context, final TemplateStyle style, TemplateViewInfo tVInfo) {
        // Vertical, so the quick-reply button sits below the input.
        setOrientation(VERTICAL);
        LinearLayout parentView = this;
        // A mandatory field gets a horizontal row holding the required mark followed by the input;
        // otherwise the input goes straight into this layout.
        if (isMandatory()) {
            parentView = new LinearLayout(getContext());
            parentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(parentView);

            parentView.addView(getRequiredTipView());
        }
        String text = "";
        if (tVInfo.attrValue != null && tVInfo.attrValue instanceof ShowValue) {
            text = ((ShowValue) tVInfo.attrValue).showContent();
        }
        inputView = addEditTextWithHint(parentView, getMarkedWords(), text);
        // Minimum height keeps the box tall even when it is empty.
        inputView.setMinimumHeight(getTheme().getDimensionPx(R.dimen.x180));

        if(tVInfo.initData != null && tVInfo.initData instanceof InitDataI){
            InitDataI initDataI = (InitDataI)tVInfo.initData;
            // The button appears only when there is at least one message to choose from.
            if(initDataI.messages != null && initDataI.messages.size() > 0){
                //有列表数据项，显示差评原因按钮
                TextView quickReplyView = new TextView(context);
                LayoutParams params = new LayoutParams(getTheme().getDimensionPx(R.dimen.x140), getTheme().getDimensionPx(R.dimen.x38));
                if (isMandatory()) {
                    // Indents the button by the required-mark width so it lines up with the input
                    // above.
                    params.leftMargin = (int) style.getRequiredTipWidth();
                }
                params.bottomMargin = style.getDimensionPx(R.dimen.x8);
                quickReplyView.setLayoutParams(params);
                quickReplyView.setBackgroundResource(R.drawable.b1_fill_c19_oval);
                // The field itself handles the tap; see onClick.
                quickReplyView.setOnClickListener(this);
                quickReplyView.setGravity(Gravity.CENTER);
                quickReplyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x24));
                quickReplyView.setTextColor(ContextCompat.getColor(context, R.color.white));
                quickReplyView.setText("差评原因");
                addView(quickReplyView);
            }
        }
    }


    @Override
    protected String formatInputData(String message) {
        // Empty and required fails with the hint toast. Empty and optional returns "" even when
        // message is null.
        if (TextUtils.isEmpty(message)) {
            if (isRequired()) {
                ToastUtil.showToast(getContext(), getMarkedWords());
                return null;
            } else {
                return "";
            }

        }
        // With no pattern, any non-empty text is accepted.
        if (TextUtils.isEmpty(getExpressCode())) {
            return message;
        }
        boolean result = false;
        // matches requires the whole text to fit, so with the pattern \d{11} the input "12345"
        // fails. A malformed pattern throws, leaves result false, and is reported like a mismatch.
        try {
            result = message.matches(getExpressCode());
        } catch (Exception e) {

        }//调用String的matches方法
        if (!result) {
            //正则校验失败
            ToastUtil.showToast(getContext(), (getExpressErrorTip()));
            return null;
        }
        return message;

    }

    @Override
    public String getInputDataForSave() {
        // Leading and trailing spaces are dropped.
        return inputView.getText().toString().trim();
    }


    @Override
    public void onClick(View v) {
        // Checks only that initData exists; the button itself is added only for an InitDataI with
        // messages.
        if (getViewData().initData != null) {
            if (quickReplyWindow == null) {
                quickReplyWindow = new QuickReplyChooseWindow(getContext(), this, getViewData());
            }
            quickReplyWindow.showPopup();
            // Hides the soft keyboard as the popup opens.
            InputUtils.hideSoftInput(inputView);
        }
    }

    @Override
    public void setValue(AttrValue attrValue) {
        getViewData().attrValue = attrValue;
        inputView.setText(((ShowValue) getViewData().attrValue).showContent());
    }
}
