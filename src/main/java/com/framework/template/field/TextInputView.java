package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

/**
 * Multi-line text input; a positive contentLengthLimit wraps it in a vertical layout with a
 * right-aligned "N字以内" tip below.
 */
public class TextInputView extends TemplateItemView {
    private EditText inputView;

    public TextInputView(Context paramContext, TemplateStyle paramTemplateStyle, TemplateViewInfo paramTemplateViewInfo) {
        super(paramContext, paramTemplateStyle, paramTemplateViewInfo);
    }

    @Override
    public void populateView(Context paramContext, TemplateStyle paramTemplateStyle,TemplateViewInfo paramTemplateViewInfo) {
        addOwnTitleLabel();
        if(paramTemplateViewInfo.contentLengthLimit>0) {
            LinearLayout localLinearLayout = new LinearLayout(getContext());
            localLinearLayout.setOrientation(LinearLayout.VERTICAL);
            localLinearLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            this.inputView = addEditTextWithHint(localLinearLayout, getMarkedWords(),
                    (paramTemplateViewInfo.attrValue != null && paramTemplateViewInfo.attrValue instanceof ShowValue) ?
                            ((ShowValue) paramTemplateViewInfo.attrValue).showContent() : "");

            //增加文本长度限制提示
            TextView contentLengthLimitTip = new TextView(getContext());
            LinearLayout.LayoutParams contentLengthLimitTipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLengthLimitTipParams.gravity = Gravity.RIGHT;
            contentLengthLimitTipParams.bottomMargin = paramTemplateStyle.getDimensionPixelSize(R.dimen.x11);
            contentLengthLimitTip.setLayoutParams(contentLengthLimitTipParams);
            contentLengthLimitTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, paramTemplateStyle.getSubTextSize());
            contentLengthLimitTip.setTextColor(paramTemplateStyle.getSubTextColor());
            // For example, a limit of 200 shows "200字以内". The tip is only a label; nothing shown
            // here enforces the length.
            contentLengthLimitTip.setText(paramTemplateViewInfo.contentLengthLimit + "字以内");
            localLinearLayout.addView(contentLengthLimitTip);
            addView(localLinearLayout);
        }else{
            this.inputView = addEditTextWithHint(this, getMarkedWords(),
                    (paramTemplateViewInfo.attrValue != null && paramTemplateViewInfo.attrValue instanceof ShowValue) ?
                            ((ShowValue) paramTemplateViewInfo.attrValue).showContent() : "");
        }
        this.inputView.setMinimumHeight(getTheme().getDimensionPixelSize(R.dimen.x150));
    }

    @Override
    protected String formatInputData(String paramString) {
        // Empty input is null (invalid, with a prompt) when required and "" otherwise.
        if(TextUtils.isEmpty(paramString)){
            if(isRequired()){
                ToastUtil.show(getContext(),getMarkedWords());
                paramString=null;
            }else{
                paramString="";
            }
        }else{
            if(!TextUtils.isEmpty(getExpressCode())){
                boolean tempResult=false;
                // A malformed pattern throws, leaving tempResult false, so the input is rejected
                // with the error tip instead of crashing.
                try {
                    tempResult = paramString.matches(getExpressCode());
                } catch (Exception e) {

                }
                if(!tempResult){
                    paramString= null;
                    ToastUtil.show(getContext(),getExpressErrorTip());
                }
            }
        }
        return paramString;
    }

    @Override
    public String getInputDataForSave() {
        return this.inputView.getText().toString().trim();
    }
}
