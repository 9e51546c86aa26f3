/*
 * Multi-choice row that shows the current choice as text beside the title and opens a
 * CheckBoxWindow on tap. The window returns the chosen value through AttrValueReceiver.setValue.
 * The chosen AttrValue is kept on the shared view data, so the popup, the display text and the
 * save path all read the same object. Only an AttrValueD value is serialized for saving.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.callback.AttrValueReceiver;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.CheckBoxWindow;

/**
 * 多选型组件
 */

public class CheckBoxField extends TemplateItemView implements AttrValueReceiver {

    /**
     * Created in populateView, so setValue must not run before the view is populated.
     */
    private TextView displayView;

    public CheckBoxField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    public void populateView(Context context, final TemplateStyle style, TemplateViewInfo tVInfo) {
        addOwnTitleLabel();
        String show = "";
        if (tVInfo.attrValue != null && tVInfo.attrValue instanceof ShowValue) {
            show = ((ShowValue) tVInfo.attrValue).showContent();
        }
        displayView = addMarkedViewWithWidth(show, R.drawable.arrow_btn);
        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new window is built on each tap. It gets this field as the receiver and the
                // view data holding the current selection.
                CheckBoxWindow window = new CheckBoxWindow(getContext(), CheckBoxField.this, getViewData());
                window.showPopup();
            }
        });
    }


    @Override
    protected String formatInputData(String message) {
        // A required field with no text shows its hint as a toast and returns null; an optional
        // empty value is returned unchanged.
        if (TextUtils.isEmpty(message) && isRequired()) {
            ToastUtil.showToast(getContext(), getMarkedWords());
            return null;
        }
        return message;
    }

    @Override
    public String getInputDataForSave() {
        // Any other value type, or no value at all, saves as an empty string.
        if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueD){
            return ((AttrValueD)getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue attrValue) {
        // The value is stored before the text is refreshed, so getInputDataForSave sees the new
        // choice right away.
        getViewData().attrValue = attrValue;
        displayView.setText(attrValue != null ? ((ShowValue) attrValue).showContent(): "");
    }

}
