/*
 * Community area picker row made of the title plus an arrow text that opens a CommunityAreaWindow
 * on tap, with this field as the value receiver. The window hands the picked value back through
 * setValue, which stores it on the view data and refreshes the text. getInputDataForSave later
 * turns that stored value into JSON, but only if it is an AttrValueA.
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
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.CommunityAreaWindow;

/**
 * 社区区域选择组件
 */

public class CommunityAreaField extends TemplateItemView implements AttrValueReceiver {

    /**
     * Holds the display text and exists only after populateView has run, which setValue relies on.
     */
    private TextView displayView;

    public CommunityAreaField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    public void populateView(Context context, final TemplateStyle style, TemplateViewInfo tVInfo) {
        addOwnTitleLabel();
        String show = "";
        // An initial value that is not a ShowValue leaves the text empty.
        if (tVInfo.attrValue != null && tVInfo.attrValue instanceof ShowValue) {
            show = ((ShowValue) tVInfo.attrValue).showContent();
        }
        displayView = addMarkedViewWithWidth(show, R.drawable.arrow_btn);
        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built anew on every tap and given the view data, so the window can see the
                // current value.
                CommunityAreaWindow window = new CommunityAreaWindow(getContext(), CommunityAreaField.this, getViewData());
                window.showPopup();
            }
        });
    }


    @Override
    protected String formatInputData(String message) {
        // Empty and required: show the hint as a toast and return null. Empty but optional passes
        // through unchanged.
        if (TextUtils.isEmpty(message) && isRequired()) {
            ToastUtil.showToast(getContext(), getMarkedWords());
            return null;
        }
        return message;
    }

    @Override
    public String getInputDataForSave() {
        // A missing value or one of another type saves as an empty string.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            return ((AttrValueA) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void setValue(AttrValue attrValue) {
        getViewData().attrValue = attrValue;
        // A null or non-ShowValue value clears the text, but it has still been stored on the view
        // data above.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof ShowValue) {
            displayView.setText(((ShowValue) getViewData().attrValue).showContent());
        } else {
            displayView.setText("");
        }
    }


}
