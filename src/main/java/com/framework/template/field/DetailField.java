/*
 * Renders a read-only row with a title, the stored value beside an arrow, and a blue detail link
 * that hands the field's init data to the theme's navigator for a detail screen. It contributes
 * nothing to saved input, because both formatInputData and getInputDataForSave return an empty
 * string.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.value.ShowValue;
import com.framework.template.style.TemplateStyle;

public class DetailField extends TemplateItemView
{
    public DetailField(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        super(context, templateStyle, viewData);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        addOwnTitleLabel();

        // A String attrValue is shown as is and a ShowValue through showContent; a non-null value
        // of any other type adds no value field at all, while null adds one with empty text.
        if(viewData.attrValue != null)
        {
            if(viewData.attrValue instanceof  String)
            {
                addArrowField(this, templateStyle.getContentWidth(), 1, 0, "", (String) viewData.attrValue, 0, 0);
            }
            else if(viewData.attrValue instanceof ShowValue)
            {
                addArrowField(this, templateStyle.getContentWidth(), 1, 0, "",
                        ((ShowValue)viewData.attrValue).showContent(), 0, 0);
            }
        }
        else
        {
            addArrowField(this, templateStyle.getContentWidth(), 1, 0, "", "", 0, 0);
        }

        TextView view = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        view.setText(R.string.template_detail);
        view.setTextColor(context.getResources().getColor(R.color.blue));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, templateStyle.getTextSize());
        Drawable rightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_tab_arrow_blue);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
        // its minimum size first; without them the arrow would not appear.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, rightDrawable, null);
        view.setCompoundDrawablePadding((int)context.getResources().getDimension(R.dimen.x12));
        addView(view);

        // The init data is cast and captured once here; the click handler uses this reference, not
        // any later value of viewData.initData.
        final InitDataT initData = (InitDataT)viewData.initData;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when a theme and navigator exist; the context must be an
                // Activity for the cast to succeed, and the field's request code is passed along.
                if(getTheme() != null && getTheme().getNavigator() != null)
                {
                    getTheme().getNavigator().goIntoDetailActivity((Activity) getContext(), initData, getRequestCode());
                }
            }
        });
    }

    @Override
    protected String formatInputData(String value)
    {
        return "";
    }

    @Override
    public String getInputDataForSave()
    {
        return "";
    }
}
