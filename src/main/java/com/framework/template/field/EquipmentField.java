/*
 * Provides an equipment row that is either an editable text box with a scan button or a read-only
 * value that opens device details. Writable rows register with ViewRegistry and receive results
 * through setAttrValue, which writes the AttrValueA's showContent into the text; the saved value
 * is that text, trimmed. One onClick handles both modes by telling the image button apart from
 * text views.
 */
package com.framework.template.field;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.ToastUtil;
import com.framework.template.R;
import com.framework.template.base.TemplateItemView;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;

public class EquipmentField extends TemplateItemView implements View.OnClickListener, TemplateItem
{
    private TextView valueView;

    public EquipmentField(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        super(context, templateStyle, viewData);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        // Ignores all four arguments: the left padding is zero for mandatory fields and the
        // horizontal theme padding otherwise, the right is always the horizontal padding, and top
        // and bottom are zero.
        super.setPadding(isMandatory() ? 0 : (int)getTheme().getHorizontalPadding(), 0,
                (int)getTheme().getHorizontalPadding(), 0);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        int pt = (int)getTheme().getVerticalPadding(); //padding top
        int pr = (int)getTheme().getHorizontalPadding(); //padding right

        TextView label = addOwnTitleLabel();
        // Vertical padding goes on the label and value views instead of the row, because the row's
        // own setPadding forces top and bottom to zero.
        label.setPadding(0, pt, 0, pt);

        if(isWritable())
        {
            LinearLayout layout = addLinearLayoutFill(this);
            // The text starts from a ShowValue's showContent, or empty for any other attrValue,
            // and the marked words are passed in as well.
            valueView = addEditText(layout, 0, 1, 0, getMarkedWords(),
                    viewData.attrValue != null && viewData.attrValue instanceof ShowValue ?
                    ((ShowValue)viewData.attrValue).showContent() : "");

            valueView.setPadding(0, pt, 0, pt);
            valueView.setSingleLine();

            addVerticalDivider(layout, pr, pt, pr, pt);

            ImageView image = addImageView(layout, R.drawable.btn_list_scan, 0, pt, 0, pt);
            image.setOnClickListener(this);

            ViewRegistry.register(this);
        }
        else
        {
            valueView = addMarkedViewWithWidth(viewData.attrValue != null &&
                    viewData.attrValue instanceof ShowValue ? ((ShowValue)viewData.attrValue).showContent() : "",
                    R.drawable.arrow_btn);

            // In read-only mode the value view itself is clickable; in writable mode only the scan
            // image gets the listener, so the edit box does not navigate.
            valueView.setOnClickListener(this);
        }

        valueView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected String formatInputData(String value)
    {
        String newValue = value;

        if(TextUtils.isEmpty(value) && isRequired())
        {
            ToastUtil.show(getContext(), getMarkedWords());
            newValue = null;
        }

        return newValue;
    }

    @Override
    public String getInputDataForSave()
    {
        return valueView.getText().toString().trim();
    }

    @Override
    public void onClick(View v)
    {
        // A TextView click opens device details with the AttrValueA id, and only when the
        // attrValue is an AttrValueA; an ImageView click opens the QR scanner with the title,
        // widget type and request code.
        if(v instanceof TextView)
        {
            if(getTheme() != null && getTheme().getNavigator() != null &&
               getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA)
            {
                getTheme().getNavigator().goIntoDeviceDetailActivity((Activity)getContext(),
                        ((AttrValueA)getViewData().attrValue).id);
            }
        }
        else if(v instanceof ImageView)
        {
            if(getTheme() != null && getTheme().getNavigator() != null)
            {
                getTheme().getNavigator().goIntoQrScanActivity((Activity)getContext(),
                        getTitle(), getWidgetType(), getRequestCode());
            }
        }
    }

    @Override
    public void setAttrValue(int requestCode, AttrValue attrValue)
    {
        // Ignores results for other request codes and non-AttrValueA values; only the displayed
        // text changes, and the view data's attrValue is not replaced.
        if(getRequestCode() == requestCode && attrValue != null && attrValue instanceof AttrValueA)
        {
            valueView.setText(((AttrValueA)attrValue).showContent());
        }
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue) {

    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "equipment";
    }

    @Override
    public TemplateViewInfo getTemplateData()
    {
        return getViewData();
    }

    /**
     * Always false for this field, just as getRequestData always returns null.
     */
    @Override
    public boolean isReady() {
        return false;
    }
}
