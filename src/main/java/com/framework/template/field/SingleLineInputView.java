package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.framework.lib.util.ToastUtil;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

/**
 * Single-line text input with the same empty and pattern rules as TextInputView.
 */
public class SingleLineInputView extends TemplateItemView{
	private EditText inputView;

	public SingleLineInputView(Context paramContext, TemplateStyle paramTemplateStyle, TemplateViewInfo paramTemplateViewInfo) {
		super(paramContext, paramTemplateStyle, paramTemplateViewInfo);
	}

	@Override
	public void populateView(Context paramContext, TemplateStyle paramTemplateStyle,TemplateViewInfo paramTemplateViewInfo) {
		addOwnTitleLabel();
		this.inputView = addEditTextForMarked(
                (paramTemplateViewInfo.attrValue!=null&&paramTemplateViewInfo.attrValue instanceof ShowValue)?
                        ((ShowValue)paramTemplateViewInfo.attrValue).showContent():"");
		this.inputView.setSingleLine();
	}
	
	@Override
	protected String formatInputData(String paramString) {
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
		// Trimmed, so input of only spaces saves as "".
		return this.inputView.getText().toString().trim();
	}
}
