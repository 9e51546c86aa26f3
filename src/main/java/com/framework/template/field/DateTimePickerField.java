/*
 * Date/time row whose precision comes from the template's expressCode. populateView first maps
 * that pattern to a PickerEnum through parseFormat, then builds the title and the arrow text. The
 * tap handler opens the number picker with that enum, and its callback keeps only the parts the
 * enum covers. The displayed text is returned as the saved value, so the stored string follows the
 * chosen pattern's layout.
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
 * 时间选择控件
 */
public class DateTimePickerField extends TemplateItemView {

    /**
     * Holds the formatted selection, which is also the saved value.
     */
    private TextView displayView;
    /**
     * Set once by parseFormat and read by both the dialog and its callback.
     */
    private PickerEnum pickerType;


    public DateTimePickerField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    public void populateView(Context context, final TemplateStyle style, final TemplateViewInfo tVInfo) {
        // Runs before the listener is attached, so pickerType is set before any tap can open the
        // dialog.
        parseFormat(tVInfo.expressCode);
        addOwnTitleLabel();
        String show = "";
        // Only a ShowValue supplies the starting text; otherwise the row starts empty.
        if (tVInfo.attrValue != null && tVInfo.attrValue instanceof ShowValue) {
            show = ((ShowValue) tVInfo.attrValue).showContent();
        }
        displayView = addMarkedViewWithWidth(show, R.drawable.arrow_btn);
        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog per tap, seeded with the current text and the mode chosen by
                // parseFormat.
                CustomNumPickerDialog dialog = new CustomNumPickerDialog(getContext(), R.style.CustomDialog, null, pickerType, new CustomNumPickerDialog.NumPickerListener() {
                    @Override
                    public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {

                        // Each branch mirrors one parseFormat result. For example, HHMM with hour
                        // "14" and minute "30" shows "14:30", while YYYYMM drops day, hour and
                        // minute. Every mode parseFormat can produce has a branch here, so a new
                        // mode added there needs one here too.
                        if (pickerType == PickerEnum.YYYYMMDDHHMM) {
                            displayView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                        } else if (pickerType == PickerEnum.YYYYMMDDHH) {
                            displayView.setText(year + "-" + month + "-" + day + " " + hour);
                        } else if (pickerType == PickerEnum.YYYYMMDD) {
                            displayView.setText(year + "-" + month + "-" + day);
                        } else if (pickerType == PickerEnum.YYYYMM) {
                            displayView.setText(year + "-" + month);
                        } else if (pickerType == PickerEnum.MMDDHHMM) {
                            displayView.setText(month + "-" + day + " " + hour + ":" + minute);
                        } else if (pickerType == PickerEnum.MMDDHH) {
                            displayView.setText(month + "-" + day + " " + hour);
                        } else if (pickerType == PickerEnum.MMDD) {
                            displayView.setText(month + "-" + day);
                        } else if (pickerType == PickerEnum.DDHHMM) {
                            displayView.setText(day + " " + hour + ":" + minute);
                        } else if (pickerType == PickerEnum.DDHH) {
                            displayView.setText(day + " " + hour);
                        } else if (pickerType == PickerEnum.HHMM) {
                            displayView.setText(hour + ":" + minute);
                        }else if (pickerType == PickerEnum.YYYY) {
                            displayView.setText(year);
                        }else if (pickerType == PickerEnum.MM) {
                            displayView.setText(month);
                        }else if (pickerType == PickerEnum.DD) {
                            displayView.setText(day);
                        }else if (pickerType == PickerEnum.HH) {
                            displayView.setText(hour);
                        }else if (pickerType == PickerEnum.mm) {
                            displayView.setText(minute);
                        }

                    }
                }, displayView.getText().toString());
                dialog.show();

            }
        });
    }


    /**
     * Maps the pattern to a picker mode. An empty or unknown pattern falls back to YYYYMMDD; for
     * example, "yyyy/MM/dd" matches nothing and gives a date-only picker.
     */
    private void parseFormat(String expressCode) {
        if (TextUtils.isEmpty(expressCode)) {
            pickerType = PickerEnum.YYYYMMDD;
            return;
        }
        // Matching ignores case, so "YYYY-MM-DD HH:MM" also selects YYYYMMDDHHMM.
        if ("yyyy-MM-dd HH:mm".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.YYYYMMDDHHMM;
        } else if ("yyyy-MM-dd HH".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.YYYYMMDDHH;
        } else if ("yyyy-MM-dd".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.YYYYMMDD;
        } else if ("yyyy-MM".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.YYYYMM;
        } else if ("yyyy".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.YYYY;
        } else if ("MM-dd HH:mm".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.MMDDHHMM;
        } else if ("MM-dd HH".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.MMDDHH;
        } else if ("MM-dd".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.MMDD;
        }else if ("MM".equals(expressCode)) {
            pickerType = PickerEnum.MM;
        }else if ("dd HH:mm".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.DDHHMM;
        } else if ("dd HH".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.DDHH;
        } else if ("dd".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.DD;
        }else if ("HH:mm".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.HHMM;
        } else if ("HH".equalsIgnoreCase(expressCode)) {
            pickerType = PickerEnum.HH;
        }else if ("mm".equals(expressCode)) {
            pickerType = PickerEnum.mm;
        }else {
            pickerType = PickerEnum.YYYYMMDD;
        }

    }


    @Override
    protected String formatInputData(String message) {
        // Required and empty shows the hint as a toast and returns null; any other message is
        // returned as is.
        if (TextUtils.isEmpty(message) && isRequired()) {
            ToastUtil.showToast(getContext(), getMarkedWords());
            return null;
        }
        return message;
    }

    @Override
    public String getInputDataForSave() {
        // The saved string has the pattern's layout, e.g. "14:30" for HH:mm.
        return displayView.getText().toString();
    }

}
