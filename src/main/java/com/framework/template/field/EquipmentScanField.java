/*
 * Builds a three-row device block of code, name and type, stacked vertically and separated by
 * horizontal dividers. In writable mode the code row gets a scan button that opens the QR scanner
 * and the name row opens a device search; the field registers with ViewRegistry, and setAttrValue
 * replaces the view data's AttrValueT and refreshes all three rows. In read-only mode the rows are
 * single-line, ellipsized text, and tapping the code opens device details. The saved value is the
 * stored attrValue serialized with toJsonStr, not the text shown.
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
import com.framework.template.model.value.AttrValueT;
import com.framework.template.registry.TemplateItem;
import com.framework.template.registry.ViewRegistry;
import com.framework.template.style.TemplateStyle;

public class EquipmentScanField extends TemplateItemView implements TemplateItem
{
    /**
     * All three are set in populateView in both modes, so the gravity calls at its end and
     * setAttrValue can rely on them.
     */
    private TextView codeView, nameView, typeView;

    public EquipmentScanField(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        super(context, templateStyle, viewData);
        setOrientation(VERTICAL);
        // Zeroes the outer padding; each row layout below applies its own horizontal padding
        // instead.
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void populateView(Context context, TemplateStyle templateStyle, TemplateViewInfo viewData)
    {
        int pt = (int)getTheme().getVerticalPadding(); //padding top
        int pr = (int)getTheme().getHorizontalPadding(); //padding right

        // One LayoutParams instance is shared by all three rows, so changing it for one row
        // changes the others too.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout codeLayout = new LinearLayout(getContext());
        // Only the code row drops its left padding when the field is mandatory; the name and type
        // rows always use the horizontal padding on both sides.
        codeLayout.setPadding(isMandatory() ? 0 : (int)getTheme().getHorizontalPadding(), 0,
                (int)getTheme().getHorizontalPadding(), 0);
        codeLayout.setLayoutParams(params);
        addView(codeLayout);

        addHorizontalDividerDefault(this);

        LinearLayout nameLayout = new LinearLayout(getContext());
        nameLayout.setPadding((int)getTheme().getHorizontalPadding(), 0, (int)getTheme().getHorizontalPadding(), 0);
        nameLayout.setLayoutParams(params);
        addView(nameLayout);

        addHorizontalDividerDefault(this);

        LinearLayout typeLayout = new LinearLayout(getContext());
        typeLayout.setPadding((int)getTheme().getHorizontalPadding(), 0, (int)getTheme().getHorizontalPadding(), 0);
        typeLayout.setLayoutParams(params);
        addView(typeLayout);

        // A null attrValue passes null text to every row below.
        final AttrValueT attrValue = (AttrValueT) viewData.attrValue;

        if(isWritable())
        {
            // Only the code row uses addRequiredLabel; the name and type rows get plain labels.
            TextView label = addRequiredLabel(codeLayout, getResourceString(R.string.template_device_code));
            label.setPadding(0, pt, 0, pt);

            codeView = addArrowField(codeLayout, 0, 1, 0,
                    getResourceString(R.string.template_scan_device_hint),
                    attrValue == null ? null : attrValue.code, 0, 0);

            codeView.setPadding(0, pt, 0, pt);

            addVerticalDivider(codeLayout, pr, pt, pr, pt);

            ImageView imageView = addImageView(codeLayout, R.drawable.btn_list_scan, 0, pt, 0, pt);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getTheme() != null && getTheme().getNavigator() != null)
                    {
                        // Passes the literal widget type "equipment" rather than getWidgetType,
                        // together with the title and request code.
                        getTheme().getNavigator().goIntoQrScanActivity((Activity)getContext(),
                                getTitle(), "equipment", getRequestCode());
                    }
                }
            });

            // Re-applies the image's existing LinearLayout params with vertical centering so the
            // scan button lines up with the code text.
            LinearLayout.LayoutParams linearLayoutParams  =
                    (LinearLayout.LayoutParams)imageView.getLayoutParams();

            linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(linearLayoutParams);

            label = addLabelText(nameLayout, getResourceString(R.string.template_device_name));
            label.setPadding(0, pt, 0, pt);

            nameView = addValueView(nameLayout, getResourceString(R.string.template_select_device_name_hint),
                    attrValue == null ? null : attrValue.name, R.drawable.arrow_btn);

            nameView.setPadding(0, pt, 0, pt);

            nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getTheme() != null && getTheme().getNavigator() != null)
                    {
                        // Opens the device search screen, passing only the context and this
                        // field's request code.
                        getTheme().getNavigator().goIntoSearchDeviceActivity((Activity) getContext(), getRequestCode());
                    }
                }
            });

            label = addLabelText(typeLayout, getResourceString(R.string.template_device_type));
            label.setPadding(0, pt, 0, pt);

            // The type row passes no hint and a zero drawable id, and gets no click listener, so
            // it only displays the value.
            typeView = addValueView(typeLayout, null,
                    attrValue == null ? null : attrValue.type, 0);
            typeView.setPadding(0, pt, 0, pt);

            ViewRegistry.register(this);
        }
        else
        {
            TextView label = addLabelText(codeLayout, getResourceString(R.string.template_device_code));
            label.setPadding(0, pt, 0, pt);

            codeView = addValueView(codeLayout, null,
                    attrValue == null ? null : attrValue.code, R.drawable.arrow_btn);
            codeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the AttrValueT code at click time, so a value stored after the view
                    // was built is the one used.
                    if(getTheme() != null && getTheme().getNavigator() != null &&
                            getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueT)
                    {
                        getTheme().getNavigator().goIntoDeviceDetailActivity((Activity)getContext(),
                                ((AttrValueT)getViewData().attrValue).code);
                    }
                }
            });

            // Read-only rows are single-line and end-ellipsized so long values do not wrap.
            codeView.setSingleLine();
            codeView.setEllipsize(TextUtils.TruncateAt.END);

            label = addLabelText(nameLayout, getResourceString(R.string.template_device_name));
            label.setPadding(0, pt, 0, pt);

            nameView = addValueView(nameLayout, null,
                    attrValue == null ? null : attrValue.name, 0);
            nameView.setSingleLine();
            nameView.setEllipsize(TextUtils.TruncateAt.END);

            label = addLabelText(typeLayout, getResourceString(R.string.template_device_type));
            label.setPadding(0, pt, 0, pt);

            typeView = addValueView(typeLayout, null,
                    attrValue == null ? null : attrValue.type, 0);
            typeView.setSingleLine();
            typeView.setEllipsize(TextUtils.TruncateAt.END);
        }

        codeView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        typeView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
    }

    @Override
    protected boolean isRequiredMarkShown() {
        return false;
    }

    @Override
    public void removeAttrValue(int requestCode, AttrValue attrValue) {
    }

    @Override
    protected String formatInputData(String value)
    {
        String newValue = value;

        // An empty value for a required field shows the marked words as a toast and returns null;
        // otherwise the value is returned unchanged.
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
        // Serializes whatever attrValue the view data holds, or returns an empty string when there
        // is none.
        return getViewData().attrValue != null ? ((AttrValue) getViewData().attrValue).toJsonStr() : "";
    }

    @Override
    public void setAttrValue(int requestCode, AttrValue attrValue)
    {
        // Only a non-null value for this field's request code is applied; it replaces the view
        // data's attrValue and is cast to AttrValueT to refresh the code, type and name.
        if(getRequestCode() == requestCode && attrValue != null)
        {
            getViewData().attrValue = attrValue;

            AttrValueT attrValueT = (AttrValueT) attrValue;
            codeView.setText(attrValueT.code);
            typeView.setText(attrValueT.type);
            nameView.setText(attrValueT.name);
        }
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "equipment_scan";
    }

    @Override
    public TemplateViewInfo getTemplateData()
    {
        return getViewData();
    }

    /**
     * Always false here, and getRequestData always returns null.
     */
    @Override
    public boolean isReady() {
        return false;
    }
}
