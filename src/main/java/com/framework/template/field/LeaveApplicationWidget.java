/*
 * Shows the view's title and a tappable selector with the leave request summary taken from a
 * ShowValue attrValue. Tapping it opens a LeaveApplicationWindow with this widget and the view
 * data. setValue replaces attrValue as a whole and refreshes the selector text. Saving serialises
 * an AttrValueA to JSON.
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
import com.framework.template.popup.LeaveApplicationWindow;

/**
 * 请假申请
 */

public class LeaveApplicationWidget extends TemplateItemView implements AttrValueReceiver {

    @Override
    protected String formatInputData(String userInputVal) {
        String val = userInputVal;
        // Only a required field turns empty input into null with a toast. For an optional field,
        // null stays null and "" stays "".
        if(TextUtils.isEmpty(val) && this.isRequired()){
            ToastUtil.show(getContext(), getMarkedWords());
            val = null;
        }
        return val;
    }

    @Override
    public String getInputDataForSave() {
        // Returns "" when attrValue is absent or is not an AttrValueA.
        if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA){
            return ((AttrValueA)getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    public LeaveApplicationWidget(Context context, TemplateStyle theme, TemplateViewInfo info) {
        super(context, theme, info);
    }

    @Override
    public void populateView(Context context, TemplateStyle theme, final TemplateViewInfo viewData) {
        addOwnTitleLabel();
        selectorView = addMarkedViewWithWidth(viewData.attrValue != null
                        && viewData.attrValue instanceof ShowValue ?
                        ((ShowValue)viewData.attrValue).showContent() : "",
                R.drawable.arrow_btn);

        // Unlike the writable check in the home-services widget, the selector is clickable
        // whatever the view's writability.
        selectorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new LeaveApplicationWindow(getContext(), LeaveApplicationWidget.this, getViewData()).show();
            }
        });
    }


    private TextView selectorView;
    @Override
    public void setValue(AttrValue value){
        // The value is stored even when it is not a ShowValue; in that case the selector just
        // shows empty text.
        this.getViewData().attrValue = value;
        if(this.getViewData().attrValue != null && getViewData().attrValue instanceof ShowValue){
            selectorView.setText(((ShowValue)getViewData().attrValue).showContent());
        }else{
            selectorView.setText("");
        }
    }
}
