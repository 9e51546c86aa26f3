/*
 * Date-time row picked to the minute but stored with seconds. The number picker runs in
 * year-to-minute mode, and its callback appends a fixed ":00". The display text is the only state
 * and is saved as is, so every value picked here has the shape year-month-day hour:minute:00.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

/**
 * 日期时间选择：到分钟, 分钟时，后面补上两个0
 */
public class DateTimeSecondsField extends TemplateItemView {

    /**
     * Holds the picked value, seconds suffix included, and serves as the saved value.
     */
    private TextView displayView;


    public DateTimeSecondsField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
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
                // A new dialog per tap, given the current text including any ":00" suffix.
                CustomNumPickerDialog dialog = new CustomNumPickerDialog(getContext(), R.style.CustomDialog, null, PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener() {
                    @Override
                    public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                        // For example, hour "09" and minute "30" end the text with " 09:30:00";
                        // seconds are never picked, only appended.
                        displayView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                    }
                }, displayView.getText().toString());
                dialog.show();

            }
        });
    }


    @Override
    protected String formatInputData(String message) {
        // Empty and required: show the hint as a toast and return null. Other input passes through
        // unchanged.
        if (TextUtils.isEmpty(message) && isRequired()) {
            ToastUtil.showToast(getContext(), getMarkedWords());
            return null;
        }
        return message;
    }

    @Override
    public String getInputDataForSave() {
        // Saved exactly as shown, seconds suffix included.
        return displayView.getText().toString();
    }


}
