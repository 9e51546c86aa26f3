/*
 * Renders a billing row that shows a value and offers a link, but collects nothing for saving.
 * populateView adds the item's own title label and a red value field built from the attribute
 * value. It then appends a blue detail link with an arrow icon. Tapping the link asks the theme's
 * action handler to open the billing flow. Both formatInputData and getInputDataForSave return
 * empty strings.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

public class BillingTemplateView extends TemplateItemView {

    public BillingTemplateView(Context context, TemplateStyle style, TemplateViewInfo templateViewData) {
        super(context, style, templateViewData);
    }

    @Override
    public void populateView(final Context context, TemplateStyle style,
                             TemplateViewInfo templateViewData) {
        addOwnTitleLabel();

        int colorValue = context.getResources().getColor(R.color.red);
        // A String is shown as is and a ShowValue shows its display text; any other non-null type
        // adds no value field, while null adds an empty one.
        if (templateViewData.attrValue != null) {
            if (templateViewData.attrValue instanceof String) {
                addArrowField(this, style.getContentTextSize(), 1, 0, "",
                        (String) templateViewData.attrValue, 0, colorValue);
            } else if (templateViewData.attrValue instanceof ShowValue) {
                addArrowField(this, style.getContentTextSize(), 1, 0, "",
                        ((ShowValue) templateViewData.attrValue).showContent(), 0, colorValue);
            }
        } else {
            addArrowField(this, style.getContentTextSize(), 1, 0, "",
                    "", 0, colorValue);
        }

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setText(R.string.template_detail);
        textView.setTextColor(context.getResources().getColor(R.color.blue));
        textView
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());

        // setBounds is needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // uses the bounds already set on the drawable, and a new drawable's bounds are empty.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_tab_arrow_blue);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.x12));
        addView(textView);


        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTheme() != null && getTheme().getActionHandler() != null) {
                    // The context given to populateView is cast to Activity, so this link only
                    // works when the view is built with an Activity context; with no theme or
                    // handler the click does nothing.
                    getTheme().getActionHandler().goIntoBillingProcessActivity((Activity) context, getRequestCode());
                }
            }
        });
    }


    @Override
    protected String formatInputData(String value) {
        // Returns an empty string whatever the input, so unlike fields that toast and return null,
        // this one never rejects input.
        return "";
    }

    @Override
    public String getInputDataForSave() {
        // Whatever attrValue holds, this item contributes an empty string to the saved data.
        return "";
    }
}
