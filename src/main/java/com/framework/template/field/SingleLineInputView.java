/*
 * Single-line text field prefilled from a ShowValue. formatInputData rejects empty input for
 * required fields and checks non-empty input against the field's regular expression, showing a
 * toast and returning null on failure. getInputDataForSave returns the trimmed text.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.framework.lib.util.ToastUtil;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

public class SingleLineInputView extends TemplateItemView{
	private EditText inputView;

	public SingleLineInputView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
		super(context, style, viewInfo);
	}

	@Override
	public void populateView(Context context, TemplateStyle style,TemplateViewInfo viewInfo) {
		addOwnTitleLabel();
		this.inputView = addEditTextForMarked(
                (viewInfo.attrValue!=null&&viewInfo.attrValue instanceof ShowValue)?
                        ((ShowValue)viewInfo.attrValue).showContent():"");
		this.inputView.setSingleLine();
	}
	
	@Override
	protected String formatInputData(String content) {
		// Empty input returns null with a toast when required, and "" otherwise.
		if(TextUtils.isEmpty(content)){
			if(isRequired()){
                ToastUtil.show(getContext(),getMarkedWords());
                content=null;
            }else{
                content="";
            }
		}else{
            if(!TextUtils.isEmpty(getExpressCode())){
                boolean tempResult=false;
                try {
                    // String.matches must match the whole content. For example, the pattern "\\d+"
                    // rejects "12a". An invalid pattern throws, leaves tempResult false and is
                    // treated as a mismatch.
                    tempResult = content.matches(getExpressCode());
                } catch (Exception e) {

                }
                if(!tempResult){
                    content= null;
                    ToastUtil.show(getContext(),getExpressErrorTip());
                }
            }
        }
		return content;
	}

	@Override
	public String getInputDataForSave() {
		// Returns the text trimmed; validation runs separately in formatInputData.
		return this.inputView.getText().toString().trim();
	}
}
