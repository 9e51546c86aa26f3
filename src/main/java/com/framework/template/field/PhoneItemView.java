/*
 * Shows a phone number next to a phone button that asks the theme's navigator to call the number
 * currently shown. The field is display-only. Both formatInputData and getInputDataForSave return
 * "", so it never fails validation and adds nothing to saved data.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

public class PhoneItemView  extends TemplateItemView {
    private TextView phoneView;

    public PhoneItemView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
        super(context, style, viewInfo);
    }

    @Override
    public void populateView(Context context, TemplateStyle style, TemplateViewInfo viewInfo) {
        addOwnTitleLabel();
        // Accepts a plain String or a ShowValue; an attrValue of any other type shows an empty
        // field.
        if(viewInfo.attrValue!=null) {
            if(viewInfo.attrValue instanceof String) {
                this.phoneView = addArrowField(this, style.getContentMargin(), 1, 0.0F, "",
                        ((String)viewInfo.attrValue), 0, 0);
            }else if(viewInfo.attrValue instanceof ShowValue){
                this.phoneView = addArrowField(this, style.getContentMargin(), 1, 0.0F, "",
                        ((ShowValue)viewInfo.attrValue).showContent(), 0, 0);
            }else{
                this.phoneView = addArrowField(this, style.getContentMargin(), 1, 0.0F, "",
                        "", 0, 0);
            }
        }else{
            this.phoneView = addArrowField(this, style.getContentMargin(), 1, 0.0F, "",
                    "", 0, 0);
        }

        // The divider has a left margin of the x30 dimension and separates the number from the
        // call button.
        addVerticalDivider(this, 0,0,(int)context.getResources().getDimension(R.dimen.x30),0);
        View btnView=addImageView(this,R.drawable.btn_list_phone,0,0,0,0);
        btnView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The number is read from the displayed text at tap time and trimmed. A blank
                // number, a missing theme or a missing navigator makes the tap do nothing.
                String str=PhoneItemView.this.phoneView.getText().toString().trim();
                if(!TextUtils.isEmpty(str)&&getTheme()!=null&&getTheme().getNavigator()!=null)
                    getTheme().getNavigator().phone((Activity)getContext(),str);
            }
        });
    }

    @Override
    protected String formatInputData(String content) {
        // The constant "" means this field can never block validation.
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }
}
