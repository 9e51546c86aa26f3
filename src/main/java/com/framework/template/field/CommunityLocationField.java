/*
 * Community location picker row made of the title plus an arrow text that opens a
 * CommunityLocationWindow on tap. The window returns its pick through setValue, which stores it on
 * the shared view data and updates the text. getInputDataForSave serializes that stored value to
 * JSON only when it is an AttrValueB.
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
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.CommunityLocationWindow;

/**
 * 社区点位选择控件
 */

public class CommunityLocationField extends TemplateItemView implements AttrValueReceiver {

    /**
     * Exists only after populateView; setValue writes to it, so it must not be called earlier.
     */
    private TextView displayView;

    public CommunityLocationField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    public void populateView(Context context, final TemplateStyle style, TemplateViewInfo tVInfo) {
        addOwnTitleLabel();
        String show = "";
        // Only a ShowValue supplies initial text; anything else starts empty.
        if (tVInfo.attrValue != null && tVInfo.attrValue instanceof ShowValue) {
            show = ((ShowValue) tVInfo.attrValue).showContent();
        }
        displayView = addMarkedViewWithWidth(show, R.drawable.arrow_btn);
        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh window per tap, given this field to call back and the view data carrying
                // the current value.
                CommunityLocationWindow window = new CommunityLocationWindow(getContext(), CommunityLocationField.this, getViewData());
                window.showPopup();
            }
        });
    }


    @Override
    protected String formatInputData(String message) {
        // A required field with empty text shows its hint as a toast and returns null; otherwise
        // the message is returned as is.
        if (TextUtils.isEmpty(message) && isRequired()) {
            ToastUtil.showToast(getContext(), getMarkedWords());
            return null;
        }
        return message;
    }

    @Override
    public String getInputDataForSave() {
        // With no value or a value of another type, the field saves an empty string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueB) {
            return ((AttrValueB) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue attrValue) {
        getViewData().attrValue = attrValue;
        // A null or non-ShowValue value blanks the text, although the value itself has already
        // been stored.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof ShowValue) {
            displayView.setText(((ShowValue) getViewData().attrValue).showContent());
        } else {
            displayView.setText("");
        }
    }

}
