/*
 * Navigation row with no value of its own. It shows the title, an arrow field and an arrow icon,
 * and a tap anywhere on the row opens the navigator's warehouse apply detail screen with the
 * template's InitDataT and this field's request code. Validation and save both return an empty
 * string.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.framework.template.R;
import com.framework.template.style.TemplateStyle;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataT;

public class WarehouseApplyField extends TemplateItemView {

    public WarehouseApplyField(Context context, TemplateStyle templateTheme, TemplateViewInfo tVInfo) {
        super(context, templateTheme, tVInfo);
    }

    @Override
    public void populateView(Context context, final TemplateStyle theme, TemplateViewInfo tVInfo) {
        addOwnTitleLabel();
        addArrowField(this, theme.getValueWidth(), 1, 0, "", "", 0, 0);

        ImageView arrowIv = new ImageView(context);
        arrowIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.arrow_btn));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        arrowIv.setLayoutParams(params);
        addView(arrowIv);

        // Read once here and captured by the listener, so a later reassignment of tVInfo.initData
        // is not seen.
        final InitDataT tInitData = (InitDataT)tVInfo.initData;
        // The listener is on the whole row, not just the icon.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Theme and navigator are null-checked, so a tap without them does nothing;
                // getContext() must be an Activity for the cast.
                if(getTheme() != null && getTheme().getNavigator() != null){
                    getTheme().getNavigator().goIntoWarehouseApplyDetailActivity((Activity)getContext(), tInitData, getRequestCode());
                }
            }
        });

    }


    @Override
    protected String formatInputData(String message) {
        // No input is collected, so validation always yields an empty string.
        return "";
    }

    @Override
    public String getInputDataForSave() {
        return "";
    }

}
