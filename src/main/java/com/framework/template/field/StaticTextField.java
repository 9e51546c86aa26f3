/*
 * Read-only text block laid out from the style. The text comes from the ShowValue; gravity, color
 * and pixel text size come from TemplateStyle; bold comes from InitDataU when present. No title
 * label is added, the row is never mandatory, and it contributes an empty string to validation and
 * save.
 */
package com.framework.template.field;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataU;
import com.framework.template.model.value.ShowValue;

/**
 * 静态文本
 */
public class StaticTextField extends TemplateItemView {

    public StaticTextField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    public void populateView(Context context, final TemplateStyle style, TemplateViewInfo tVInfo) {
        TextView staticTextView = new TextView(getContext());
        // A null value shows empty text.
        String showContent = tVInfo.attrValue == null ? "" : ((ShowValue) tVInfo.attrValue).showContent();
        staticTextView.setText(showContent);
        //文本对齐方式
        staticTextView.setGravity(style.getTextGravity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the wrap-content view within the row; the setGravity above aligns the text
        // inside the view.
        params.gravity = Gravity.CENTER;
        staticTextView.setLayoutParams(params);
        //设置文本颜色
        staticTextView.setTextColor(style.getTextColor());
        //设置文本字号
        staticTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        InitDataU initDataU = (InitDataU)tVInfo.initData;
        // With no init data the default text weight is kept.
        if(initDataU != null){
            staticTextView.getPaint().setFakeBoldText(initDataU.isBold);
        }
        addView(staticTextView);
    }

    @Override
    protected String formatInputData(String message) {
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }

    @Override
    protected boolean isMandatory() {
        return false;
    }
}
