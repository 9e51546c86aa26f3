/*
 * Shows a labelled date value that opens a year-month-day number picker when tapped, and writes
 * the picked date back into the same text view. That text view is both the display and the saved
 * value: getInputDataForSave reads it back, and formatInputData rejects an empty value when the
 * field is required.
 */
package com.framework.template.field;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

public class DateField extends TemplateItemView
{
    private TextView dateView;

    public DateField(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        super(context, templateStyle, viewData);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        addOwnTitleLabel();

        // The view starts with the ShowValue's showContent text; any other or null attrValue shows
        // an empty string.
        dateView = addMarkedViewWithWidth(viewData.attrValue != null && viewData.attrValue instanceof ShowValue ?
                ((ShowValue) viewData.attrValue).showContent(): "", R.drawable.arrow_btn);

        dateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog receives the field's current text as its last argument.
                new CustomNumPickerDialog(getContext(), R.style.CustomDialog, null, PickerEnum.YYYYMMDD,
                        new CustomNumPickerDialog.NumPickerListener() {

                            @Override
                            public void timeSelectedCallBack(String year, String month, String day, String hour,
                                                             String minus) {
                                // Joins the picker's year, month and day strings with dashes in
                                // that order, with no padding added here; the hour and minus
                                // arguments are ignored.
                                dateView.setText(year+"-"+month+"-"+day);
                            }
                        }, dateView.getText().toString()).show();
            }
        });
    }

    @Override
    protected String formatInputData(String value)
    {
        String newValue = value;

        // A required field with empty text shows the marked words as a toast and returns null
        // instead of the value; an empty optional field passes its empty string through unchanged.
        if(TextUtils.isEmpty(value) && isRequired())
        {
            ToastUtil.show(getContext(), getMarkedWords());
            newValue = null;
        }

        return newValue;
    }

    @Override
    public String getInputDataForSave() {
        return dateView.getText().toString();
    }
}
